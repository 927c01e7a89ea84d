package app.smb;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.ArrayList;

import app.model.SmbFile2;
import app.util.FileLogger;

/**
 * Entry points for file listing via Intents or direct API calls.
 *
 * <ul>
 *   <li>{@link #listFromIntent} — lists files listed in the intent's filePaths</li>
 *   <li>{@link #listFolder} — recursively lists files in a folder</li>
 * </ul>
 *
 * <p>Both methods automatically connect to the share if needed, reusing an existing
 * {@link SmbConnection} singleton when server and share match.
 */
public abstract class SmbIntents {

    /**
     * Entry point for building a file list from Intent extras.
     *
     * <p>Reads filePaths from the intent extras and returns a list of
     * {@link SmbFile2} objects with size and modification time metadata.
     * The SmbConnection singleton is reused when server and share name match;
     * otherwise a new connection is established.
     *
     * @param intent    the intent with SMB extras
     * @param logger    logger for diagnostic output (may be null)
     * @return metadata-enriched list of SmbFile2 objects (never null)
     * @throws IOException if the connection cannot be established
     */
    public static java.util.ArrayList<SmbFile2> listFromIntent(Intent intent, FileLogger logger) throws IOException {
        String server = intent.getStringExtra("smb_server");
        String shareName = intent.getStringExtra("smb_share");
        String domain = intent.getStringExtra("smb_domain");
        String username = intent.getStringExtra("smb_username");
        String password = intent.getStringExtra("smb_password");
        // Encryption is on unless the intent explicitly sets it to false.
        boolean encryptData = intent.getBooleanExtra("smb_encrypt_data", true);
        // filePaths must be present, because toFileEntries iterates it directly.
        ArrayList<String> filePaths = intent.getStringArrayListExtra("filePaths");

        // Get or create SMB connection
        SmbConnection conn = SmbConnection.getInstance();
        // Reconnects when the connection is down or when the server or share differs, compared
        // case-sensitively. The smb_server and smb_share extras must be present.
        if (!conn.isConnected() || !server.equals(conn.getHost()) || !shareName.equals(conn.getShareName())) {
            conn.connect(server, shareName, domain, username, password, encryptData);
        }

        return FileScanner.toFileEntries(conn.getDiskShare(), filePaths, server, shareName, logger);
    }

    /**
     * Entry point for building a recursive file list from a folder path.
     *
     * <p>Converts the folder path to a UNC backslash path and delegates to
     * {@link FileScanner#listFiles}. The existing SmbConnection singleton is reused.
     *
     * @param folderUncPath  folder path in smb:// format (e.g. "smb://host/share/photos")
     * @param recursive      whether to descend into subfolders
     * @param logger         logger for diagnostic output (may be null)
     * @param ctx            Android context
     * @param progress       optional progress callback
     * @return list of SmbFile2 for all media files found
     * @throws IOException if the connection cannot be established
     */
    public static java.util.ArrayList<SmbFile2> listFolder(
            String folderUncPath, boolean recursive,
            FileLogger logger, Context ctx, FileScanner.ProgressListener progress) throws IOException {

        SmbConnection conn = SmbConnection.getInstance();
        // Throws IllegalStateException, not IOException, when no host and share were ever
        // configured.
        conn.ensureConnected();

        String host = conn.getHost();
        String shareName = conn.getShareName();

        // Convert "smb://host/share/path" to "path"
        String prefix = "smb://" + host + "/" + shareName + "/";
        String uncPath;
        if (folderUncPath.startsWith(prefix)) {
            uncPath = folderUncPath.substring(prefix.length()).replace("/", "\\");
        } else if (folderUncPath.equals("smb://" + host + "/" + shareName)) {
            uncPath = "";
        } else {
            uncPath = "";
        }

        return FileScanner.listFiles(conn.getDiskShare(), uncPath, recursive, logger, ctx, progress);
    }

    /**
     * Checks whether a given path is an SMB URL.
     */
    public static boolean isSmbUrl(String url) {
        // Only the lowercase scheme prefix matches.
        return url != null && url.startsWith("smb://");
    }

    /**
     * Checks if the given intent contains SMB connection extras.
     */
    public static boolean hasSmbExtras(Intent intent) {
        return intent != null && intent.hasExtra("smb_server");
    }
}
