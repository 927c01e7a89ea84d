package app.smb;

import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.Share;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Singleton SMB connection manager.
 *
 * Holds the current SMB client, connection, session, and disk share.
 * Provides connection management with reconnection using the cached
 * connection parameters.
 *
 * Usage:
 * <ol>
 *   <li>Call {@link #getInstance()} to obtain the singleton</li>
 *   <li>Call {@link #connect} to establish a connection</li>
 *   <li>Call {@link #ensureConnected()} before operations to auto-reconnect if needed</li>
 * </ol>
 */
public class SmbConnection {
    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile SmbConnection instance;

    // SMB connection objects
    private SMBClient client;
    private Connection connection;
    private Session session;
    private DiskShare diskShare;

    // Cached connection parameters for reconnect
    private String host;
    private String shareName;
    private String domain;
    private String username;
    private String password;
    private boolean encrypt = true;

    private SmbConnection() {}

    /**
     * Returns the singleton instance of {@link SmbConnection}.
     */
    public static SmbConnection getInstance() {
        if (instance == null) {
            synchronized (SmbConnection.class) {
                if (instance == null) {
                    instance = new SmbConnection();
                }
            }
        }
        return instance;
    }

    /**
     * Opens a new SMB connection with the cached parameters.
     *
     * @throws IOException on connection failure
     */
    private void openConnection() throws IOException {
        // Each step needs the previous one: client, then TCP connection, then authentication, then
        // the share. If a step throws, the objects created before it stay in the fields until the
        // next disconnect.
        SmbConfig config = SmbConfig.builder()
            .withTimeout(30, TimeUnit.SECONDS)
            .withSoTimeout(60, TimeUnit.SECONDS)
            .withEncryptData(encrypt)
            .build();

        client = new SMBClient(config);
        connection = client.connect(host);

        // Missing credentials are sent as empty strings.
        String usr = username != null ? username : "";
        String pwd = password != null ? password : "";
        String dom = domain != null ? domain : "";
        AuthenticationContext auth = new AuthenticationContext(usr, pwd.toCharArray(), dom);
        session = connection.authenticate(auth);

        diskShare = (DiskShare) session.connectShare(shareName);
    }

    /**
     * Connects to the specified SMB share, replacing any existing connection.
     *
     * @param host       the SMB host name
     * @param shareName  the share name
     * @param domain     the Windows domain (may be empty)
     * @param username   the SMB username
     * @param password   the SMB password
     * @param encrypt    whether to enable data encryption
     * @throws IOException on connection or authentication failure
     */
    public synchronized void connect(String host, String shareName, String domain, String username, String password, boolean encrypt) throws IOException {
        // The old objects are closed before the cached parameters are replaced.
        disconnect(); // tear down old connection first

        // Parameters are cached before opening. A later reconnect or ensureConnected can then
        // retry with them even if this open fails.
        this.host = host;
        this.shareName = shareName;
        this.domain = domain;
        this.username = username;
        this.password = password;
        this.encrypt = encrypt;

        openConnection();
    }

    /**
     * Disconnects the current SMB connection.
     * Safe to call even when not connected.
     */
    public synchronized void disconnect() {
        // Objects are closed from share down to client, each in its own try, so one failing close
        // does not leave the rest open. The fields are cleared afterwards in every case.
        try { Share share = diskShare; if (share != null) share.close(); } catch (Exception ignored) {}
        try { if (session != null) session.close(); } catch (Exception ignored) {}
        try { if (connection != null) connection.close(); } catch (Exception ignored) {}
        try { if (client != null) client.close(); } catch (Exception ignored) {}
        diskShare = null;
        session = null;
        connection = null;
        client = null;
    }

    /**
     * Forces a fresh SMB connection using the cached credentials.
     *
     * <p>Always disconnects the current connection (if any) and opens a
     * brand new TCP connection, authenticates, and connects to the share.
     *
     * <p>Cached connection parameters must already be set (typically via a previous
     * {@link #connect} call).  Throws {@link IllegalStateException} if
     * host or share name are not set.
     *
     * @throws IOException on re-connection failure
     */
    public synchronized void reconnect() throws IOException {
        // This is checked before disconnecting, so a call without cached parameters leaves the
        // current connection untouched.
        if (host == null || shareName == null) {
            throw new IllegalStateException(
                "No SMB credentials available for forceReconnect");
        }
        disconnect();
        openConnection();
    }

    /**
     * Returns the current disk share, or {@code null} if not connected.
     */
    public synchronized DiskShare getDiskShare() {
        return diskShare;
    }

    /**
     * Returns the cached host name.
     */
    public String getHost() {
        return host;
    }

    /**
     * Returns the cached share name.
     */
    public String getShareName() {
        return shareName;
    }

    /**
     * Returns whether both the disk share and the connection are currently connected.
     */
    public synchronized boolean isConnected() {
        // Exceptions from the state checks count as not connected.
        try {
            return diskShare != null && diskShare.isConnected()
                && connection != null && connection.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Ensures the connection is active, reconnecting if necessary.
     *
     * @throws IOException if the connection cannot be established
     */
    public synchronized void ensureConnected() throws IOException {
        // Only the share state is checked here, unlike isConnected, which also checks the
        // connection.
        if (diskShare == null || !diskShare.isConnected()) {
            if (host == null || shareName == null) {
                throw new IllegalStateException(
                    "No SMB connection configured – call loadCredentials() or connect() first");
            }
            disconnect(); // clean up stale objects
            openConnection();
        }
    }
}
