package app.smb;

import android.content.Context;
import android.os.Bundle;

import com.hierynomus.msfscc.fileinformation.FileAllInformation;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.smbj.share.DiskShare;

import app.model.SmbFile2;

import java.util.ArrayList;
import java.util.List;

import app.util.MediaFileTypes;
import app.util.FileLogger;

/**
 * Discovers and enumerates files on the connected SMB share.
 *
 * Provides two main capabilities:
 * <ul>
 *   <li>Converting a list of SMB file paths (from intent extras) into {@link SmbFile2} objects</li>
 *   <li>Recursively listing files in a folder on the share</li>
 * </ul>
 *
 * On connection errors while listing a directory, the share connection is
 * reconnected once and the listing retried.
 */
public abstract class FileScanner {

    /**
     * Converts a list of SMB file paths into {@link SmbFile2} objects,
     * fetching metadata (size, modification time) from the server.
     *
     * @param share    the active DiskShare
     * @param paths    SMB file paths (UNC or smb:// URLs)
     * @param host     the SMB host name
     * @param shareName the share name
     * @param logger   logger for diagnostic messages (may be null)
     * @return list of SmbFile2 objects (never null)
     */
    public static ArrayList<SmbFile2> toFileEntries(DiskShare share, List<String> paths, String host, String shareName, FileLogger logger) {
        ArrayList<SmbFile2> result = new ArrayList<>();

        // Extract the relative path within the share, e.g.:
        // "smb://host/photos/2024/IMG.jpg" → "2024\IMG.jpg"
        String prefix = "smb://" + host + "/" + shareName + "/";

        // paths must not be null. Each entry yields exactly one result, in input order.
        for (String path : paths) {
            // Normalize to UNC backslash paths
            String uncPath;
            if (path.startsWith(prefix)) {
                uncPath = path.substring(prefix.length()).replace("/", "\\");
            } else if (path.startsWith("smb://")) {
                // Handle URLs with different shares / hosts:
                // smb://host/share/path → extract "path" portion
                String withoutScheme = path.substring(6); // remove "smb://"
                int firstSlash = withoutScheme.indexOf('/');
                int secondSlash = withoutScheme.indexOf('/', firstSlash + 1);
                if (secondSlash >= 0) {
                    // Everything after host/share/
                    uncPath = withoutScheme.substring(secondSlash + 1).replace("/", "\\");
                } else {
                    uncPath = path;
                }
            } else {
                // Already a UNC path
                uncPath = path.replace("/", "\\");
            }

            // Extract filename for display
            String fileName;
            if (uncPath.contains("\\")) {
                // For example, "2024\IMG.jpg" gives "IMG.jpg". A path without a backslash is its
                // own name.
                fileName = uncPath.substring(uncPath.lastIndexOf("\\") + 1);
            } else {
                fileName = uncPath;
            }

            // Fetch file info from SMB server
            long sizeBytes = 0;
            long modMillis = 0;

            // A failed lookup still adds the file, with size 0 and modification time 0.
            try {
                FileAllInformation info = share.getFileInformation(uncPath);
                modMillis = info.getBasicInformation().getLastWriteTime().toEpochMillis();
                sizeBytes = info.getStandardInformation().getEndOfFile();
            } catch (Exception e) {
                if (logger != null)
                    logger.log("SMB getFileInfo failed for " + uncPath + ": " + e.getMessage());
            }

            result.add(new SmbFile2(share, uncPath, fileName, modMillis, sizeBytes, logger));
        }

        return result;
    }

    /**
     * Recursively lists all media files in a folder on the SMB share.
     * Only returns image and video files (filtered by {@link MediaFileTypes#isImageFile} / {@link MediaFileTypes#isVideoFile}).
     *
     * @param share    the DiskShare to list from
     * @param folderUncPath the folder path in UNC backslash format, or empty for share root
     * @param recursive whether to descend into subfolders
     * @param logger   logger for diagnostic messages (may be null)
     * @param ctx      Android context
     * @param progress optional callback for progress updates
     * @return list of SmbFile2 objects for all media files found
     */
    public static ArrayList<SmbFile2> listFiles(
            DiskShare share,
            String folderUncPath,
            boolean recursive,
            FileLogger logger,
            Context ctx,
            ProgressListener progress) {

        // The result is never null and is empty when the starting folder cannot be listed.
        ArrayList<SmbFile2> result = new ArrayList<>();

        // Hold the share in a mutable holder so we can reconnect mid-scan
        ShareHolder holder = new ShareHolder(share);

        scanDirectory(holder, folderUncPath, recursive, logger, ctx, result, progress);

        return result;
    }

    /**
     * Checks if an exception indicates a broken SMB connection
     * that can be fixed by reconnecting and retrying.
     */
    private static boolean isConnectionError(Exception e) {
        if (e == null) return false;
        // Matching is by message text and is case-sensitive. A null message counts as empty.
        String msg = e.getMessage() != null ? e.getMessage() : "";
        // Messages typical for a dropped connection or a closed session
        if (msg.contains("already been closed")
            || msg.contains("Connection") || msg.contains("STATUS_USER_SESSION_DELETED")
            || msg.contains("STATUS_NETWORK_NAME_DELETED") || msg.contains("STATUS_INVALID_HANDLE")
            || msg.contains("STATUS_PIPE_BROKEN")
            || msg.contains("Broken pipe") || msg.contains("Socket")
            || msg.contains("Transport") || msg.contains("EOFException")
            || msg.contains("timed out")) {
            return true;
        }
        // Otherwise look a few levels down the cause chain
        Throwable cause = e.getCause();
        // Causes are searched at most five levels deep. They use looser patterns than the
        // top-level message, such as any "closed" or "STATUS_" text.
        for (int depth = 0; cause != null && depth < 5; cause = cause.getCause(), depth++) {
            String causeMsg = cause.getMessage() != null ? cause.getMessage() : "";
            if (causeMsg.contains("closed") || causeMsg.contains("Broken pipe")
                || causeMsg.contains("Socket") || causeMsg.contains("EOF")
                || causeMsg.contains("timed out") || causeMsg.contains("STATUS_")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recursively scans a directory and its subdirectories on the SMB share.
     * Filters for image and video files only.
     *
     * If the underlying SMB connection is broken while listing, the connection is
     * re-established via {@link SmbConnection#reconnect()} and the current
     * directory listing retried once. If the listing still fails, the error is
     * logged and the directory is skipped.
     */
    private static void scanDirectory(
            ShareHolder holder,
            String folderUncPath,
            boolean recursive,
            FileLogger logger,
            Context ctx,
            ArrayList<SmbFile2> result,
            ProgressListener progress) {

        // A null or empty folder lists the share root.
        String listPath = folderUncPath != null && !folderUncPath.isEmpty()
            ? folderUncPath : "";

        List<FileIdBothDirectoryInformation> files = null;
        Exception lastError = null;

        // There are at most two list attempts. A retry happens only when the first failure looks
        // like a dropped connection and reconnect returns a share. Any other failure ends the loop
        // with files still null.
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                files = holder.share.list(listPath);
                lastError = null;
                break;
            } catch (Exception e) {
                lastError = e;
                if (attempt == 0 && isConnectionError(lastError)) {
                    if (logger != null) logger.log("SMB list-Verbindung verloren bei '" + listPath + "': " + lastError.getMessage() + " – versuche Reconnect");
                    DiskShare fresh = reconnect(logger);
                    // Storing the new share in the holder makes the retry, the later entries of
                    // this directory and any deeper recursion all use it.
                    if (fresh != null) { holder.share = fresh; continue; }
                }
                break;
            }
        }

        // A failed listing skips only this directory, and the caller keeps whatever was collected
        // so far.
        if (files == null) {
            if (logger != null && lastError != null)
                logger.log("SMB list failed for '" + listPath + "': " + lastError.getMessage());
            return;
        }

        for (FileIdBothDirectoryInformation entry : files) {
            String name = entry.getFileName();
            if (".".equals(name) || "..".equals(name)) continue;

            String fullPath = listPath.isEmpty() ? name : listPath + "\\" + name;
            long attrs = entry.getFileAttributes();
            // These are attribute bits from the directory entry: 0x10 marks a directory, 0x400 a
            // reparse point and 0x4 a system entry. Reparse and system directories are never
            // descended into.
            boolean isDir = (attrs & 0x10) != 0;
            boolean isReparse = (attrs & 0x400) != 0;
            boolean isSystem = (attrs & 0x4) != 0;

            if (isDir) {
                // Without recursion, subdirectories are skipped entirely and are not returned as
                // entries.
                if (!recursive) continue;
                if (isReparse || isSystem) {
                    if (logger != null) logger.log("SMB skip system/reparse dir: " + fullPath);
                    continue;
                }
                // The "System Volume Information" name is compared ignoring letter case.
                if (name.startsWith("$") || "System Volume Information".equalsIgnoreCase(name)) {
                    if (logger != null) logger.log("SMB skip system dir: " + fullPath);
                    continue;
                }
                // A failing subdirectory is logged, and the loop moves on to its siblings.
                try {
                    scanDirectory(holder, fullPath, true, logger, ctx, result, progress);
                } catch (Exception e) {
                    if (logger != null) logger.log("SMB scan failed for '" + fullPath + "': " + e.getMessage());
                }
                continue;
            }

            if (!MediaFileTypes.isImageFile(name) && !MediaFileTypes.isVideoFile(name)) continue;

            long modMillis = entry.getLastWriteTime().toEpochMillis();
            long size = entry.getEndOfFile();
            result.add(new SmbFile2(holder.share, fullPath, name, modMillis, size, logger));

            if (progress != null) {
                Bundle p = new Bundle();
                // The count is the running total across the whole scan, because every level
                // appends to the same result list.
                p.putInt("progress", result.size());
                progress.onProgress(p);
            }
        }
    }

    /**
     * A mutable container for a DiskShare reference so that nested scanDirectory calls
     * pick up a new reconnected share instance.
     */
    private static class ShareHolder {
        /**
         * All recursion levels of one scan share this holder. The field is reassigned when a
         * reconnect succeeds.
         */
        DiskShare share;
        ShareHolder(DiskShare share) { this.share = share; }
    }

    /**
     * Attempts to re-establish the SMB connection after a broken connection error.
     *
     * <p>Uses {@link SmbConnection#reconnect()}, which closes the current
     * connection and opens a fresh TCP/SMB session with the cached credentials.
     *
     * @return the new share, or {@code null} if reconnecting failed
     */
    private static DiskShare reconnect(FileLogger logger) {
        try {
            // Any failure yields null, so the caller gives up on the retry. This includes the
            // IllegalStateException thrown when no host or share was ever cached.
            SmbConnection conn = SmbConnection.getInstance();
            conn.reconnect();
            DiskShare fresh = conn.getDiskShare();
            if (logger != null) logger.log("SMB forceReconnect erfolgreich");
            return fresh;
        } catch (Exception e) {
            if (logger != null) logger.log("SMB forceReconnect fehlgeschlagen: " + e.getMessage());
        }
        return null;
    }

    /**
     * Callback interface for reporting scan progress.
     */
    public interface ProgressListener {
        void onProgress(Bundle data);
    }
}
