package tellarix.unicorn.filepicker.smb;

import android.text.TextUtils;

import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SmbSession {
    private final SmbConnectionInfo connectionInfo;
    private SMBClient client;
    private Connection connection;
    private Session session;

    private DiskShare share;

    public SmbSession(SmbConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    /**
     * Timeouts are fifteen seconds, and encryption follows the stored flag. If a later step
     * throws, the fields set so far remain, and disconnect closes whichever are non-null.
     */
    public void connect() throws IOException {
        SmbConfig config = SmbConfig.builder()
                .withTimeout(15, TimeUnit.SECONDS)
                .withSoTimeout(15, TimeUnit.SECONDS)
                .withEncryptData(connectionInfo.isEncryptData())
                .build();

        client = new SMBClient(config);
        connection = client.connect(connectionInfo.getHost());

        // Null or empty credentials become empty strings, so password.toCharArray cannot fail on
        // null.
        String domain = TextUtils.isEmpty(connectionInfo.getDomain()) ? "" : connectionInfo.getDomain();
        String username = TextUtils.isEmpty(connectionInfo.getUsername()) ? "" : connectionInfo.getUsername();
        String password = TextUtils.isEmpty(connectionInfo.getPassword()) ? "" : connectionInfo.getPassword();

        AuthenticationContext authenticationContext = new AuthenticationContext(username, password.toCharArray(), domain);
        session = connection.authenticate(authenticationContext);

        // The cast assumes the named share is a disk share.
        share = (DiskShare) session.connectShare(connectionInfo.getShare());
    }

    /**
     * Each close has its own try block, so one failure does not skip the rest. The fields are not
     * cleared afterwards.
     */
    public void disconnect() {
        try {
            if (share != null) {
                share.close();
            }
        } catch (Exception ignored) {
        }

        try {
            if (session != null) {
                session.close();
            }
        } catch (Exception ignored) {
        }

        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception ignored) {
        }

        try {
            if (client != null) {
                client.close();
            }
        } catch (Exception ignored) {
        }
    }

    public String toRelativePath(String virtualPath) {
        String basePrefix = "smb://" + connectionInfo.getHost() + "/" + connectionInfo.getShare() + "/";
        if (virtualPath.startsWith(basePrefix)) {
            return virtualPath.substring(basePrefix.length()).replace("/", "\\");
        }
        return "";
    }

    public DiskShare getShare() {
        return share;
    }

    public SmbConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    public List listFiles(String relativePath) {
        if (share == null) {
            throw new IllegalStateException("Not connected. Call connect() first.");
        }

        List<model.FileItem> result = new ArrayList<>();
        // A null relative path lists the share root.
        String smbPath = TextUtils.isEmpty(relativePath) ? "" : relativePath;

        List<FileIdBothDirectoryInformation> entries = share.list(smbPath);

        for (FileIdBothDirectoryInformation info : entries) {
            String name = info.getFileName();
            // Entries for the current and parent directory are skipped.
            if (".".equals(name) || "..".equals(name)) {
                continue;
            }

            model.FileItem item = new model.FileItem();
            item.setName(name);

            String itemPath = TextUtils.isEmpty(smbPath) ? name : smbPath + "\\" + name;
            item.setPath("smb://" + connectionInfo.getHost() + "/" + connectionInfo.getShare() + "/" + itemPath.replace("\\", "/"));
            // An entry counts as a directory when its attribute bits include the directory flag.
            item.setDirectory((info.getFileAttributes() & FileAttributes.FILE_ATTRIBUTE_DIRECTORY.getValue()) != 0);
            item.setLastModified(info.getLastWriteTime().toEpochMillis());

            result.add(item);
        }

        // Names compare without case first, and ties fall back to a case-sensitive comparison, so
        // "A" sorts before "a".
        Comparator<model.FileItem> nameComparator = (o1, o2) -> {
            String name1 = o1.getName() == null ? "" : o1.getName();
            String name2 = o2.getName() == null ? "" : o2.getName();
            int result1 = name1.compareToIgnoreCase(name2);
            if (result1 != 0) {
                return result1;
            }

            return name1.compareTo(name2);
        };

        // Directories come before files, and each group is sorted by name.
        java.util.Collections.sort(result, (o1, o2) -> {
            if (o1.isDirectory() != o2.isDirectory()) {
                return o1.isDirectory() ? -1 : 1;
            }

            return nameComparator.compare(o1, o2);
        });

        return result;
    }
}
