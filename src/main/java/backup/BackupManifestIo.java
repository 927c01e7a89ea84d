/*
 * Writes and reads a JSON manifest that records file modification times so they can be put back
 * later. writeManifest walks the media list, skips files that have an EXIF caption date or whose
 * name matches a known filename date format, and records the rest with relative path, size,
 * SHA-256 and modification time. restoreTimestamps reads such a manifest and indexes its entries
 * by size. For each media file without an EXIF date, it hashes the file only when some entry has
 * the same size, then applies the matched entry's time. Both methods report progress through
 * ProgressListener and use computeSha256.
 */
package backup;

import android.content.Context;
import android.os.Build;

import app.model.MediaItem;
import app.util.ExifHelper;
import app.util.MediaFileUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BackupManifestIo {

    /**
     * Written into every manifest as appVersion. It is a fixed string in this class.
     */
    private static final String VERSION_NAME = "3.11.0";

    /**
     * Callback for reporting progress.
     */
    public interface ProgressListener {
        /**
         * current is 1-based, so the last call for a list of n files passes (n, n).
         */
        void onProgress(int current, int total);
    }

    /**
     * Builds the whole manifest in memory before writing anything, so the stream receives one
     * complete JSON document. The stream is flushed but not closed, which leaves closing to the
     * caller. Progress is reported once for every input file, including skipped ones.
     */
    public static void writeManifest(Context context, List<MediaItem> files,
                                     OutputStream outputStream, ProgressListener listener)
            throws IOException {
        List<BackupEntry> entries = new ArrayList<>();
        int total = files.size();
        for (int i = 0; i < total; i++) {
            MediaItem mediaItem = files.get(i);
            long exifDate = ExifHelper.getCaptionDate(context, mediaItem);
            // A positive caption date means the file's date can be recovered from its metadata, so
            // no entry is needed. Progress is still reported so that the count reaches total.
            if (exifDate > 0) {
                if (listener != null) listener.onProgress(i + 1, total);
                continue;
            }
            // Files whose names already encode a date in a recognised format are skipped the same
            // way.
            if (ParseFilenameMainFragment.matchesKnownFormat(context, mediaItem.getName())) {
                if (listener != null) listener.onProgress(i + 1, total);
                continue;
            }

            String relativePath = MediaFileUtils.getRelativePath(context, mediaItem.getPath2());
            // This can be null when the file cannot be opened or read. The entry is still added
            // with a null hash, and restoreTimestamps can never match a null hash because it only
            // compares a non-null file hash against entries.
            String sha256 = computeSha256(mediaItem);
            BackupEntry entry = new BackupEntry(
                    mediaItem.getName(),
                    relativePath,
                    sha256,
                    mediaItem.getLength(),
                    mediaItem.lastModified());
            entries.add(entry);
            if (listener != null) listener.onProgress(i + 1, total);
        }

        // Format version 1, stamped with the current time and the device model.
        BackupManifest manifest = new BackupManifest(1, System.currentTimeMillis(),
                Build.MODEL, VERSION_NAME, entries);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // The writer is only flushed, not closed, because closing it would also close the caller's
        // stream.
        OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
        gson.toJson(manifest, writer);
        writer.flush();
    }

    /**
     * Counts returned by restoreTimestamps: media files matched to an entry, matched files whose
     * setLastModified returned true, and the entry count minus the matched count.
     */
    public static class RestoreResult {
        public final int restoredCount;
        public final int timestampsRestored;
        public final int unmatchedCount;

        public RestoreResult(int restoredCount, int timestampsRestored, int unmatchedCount) {
            this.restoredCount = restoredCount;
            this.timestampsRestored = timestampsRestored;
            this.unmatchedCount = unmatchedCount;
        }
    }

    /**
     * Reads the whole manifest before matching any file, and does not close the stream. Malformed
     * JSON comes out as a Gson runtime exception rather than a returned result.
     */
    public static RestoreResult restoreTimestamps(Context context, InputStream inputStream,
                                                   List<MediaItem> files,
                                                   ProgressListener listener) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        BackupManifest manifest = new Gson().fromJson(reader, BackupManifest.class);
        // A missing, entry-less or empty manifest returns all-zero counts, and the listener is
        // never called.
        if (manifest == null || manifest.entries == null || manifest.entries.isEmpty()) {
            return new RestoreResult(0, 0, 0);
        }

        // Build lookup by fileSize
        Map<Long, List<BackupEntry>> bySize = new HashMap<>();
        for (BackupEntry entry : manifest.entries) {
            // Grouping by size means a file is hashed only when at least one entry has exactly its
            // size. For example, entries of 10, 10 and 20 bytes give the buckets {10: [a, b], 20:
            // [c]}.
            bySize.computeIfAbsent(entry.fileSize, k -> new ArrayList<>()).add(entry);
        }

        int restored = 0;
        int timestampsRestored = 0;
        int total = files.size();
        for (int i = 0; i < total; i++) {
            MediaItem mediaItem = files.get(i);
            // Files that are skipped here report no progress
            long exifDate = ExifHelper.getCaptionDate(context, mediaItem);
            // This mirrors the first skip in writeManifest. The filename-format skip is not
            // repeated here.
            if (exifDate > 0) {
                continue;
            }

            // Find matching entry by size + SHA-256
            BackupEntry match = null;
            long fileSize = mediaItem.getLength();
            mediaItem.getName();
            List<BackupEntry> candidates = bySize.get(fileSize);
            if (candidates != null && !candidates.isEmpty()) {
                // Hashing happens only after a size bucket exists. A null hash, from an unreadable
                // file, leaves match null.
                String sha256 = computeSha256(mediaItem);
                if (sha256 != null) {
                    // The first entry in manifest order with an equal hash wins. Entries are not
                    // removed once matched, so two identical files can both match the same entry.
                    for (BackupEntry candidate : candidates) {
                        if (sha256.equals(candidate.sha256)) {
                            match = candidate;
                            break;
                        }
                    }
                }
            }

            if (match != null) {
                restored++;
                // Every match counts as restored, but only a true result from setLastModified
                // counts toward timestampsRestored.
                boolean modified = mediaItem.setLastModified(match.lastModified);
                if (modified) {
                    timestampsRestored++;
                }
            }
            // Progress is reported for every file that reached matching, whether or not it
            // matched.
            if (listener != null) listener.onProgress(i + 1, total);
        }
        // Derived by subtraction: 5 entries and 3 matched files give 2. Because one entry can
        // match several identical files, restored counts files rather than distinct entries.
        int unmatched = manifest.entries.size() - restored;
        return new RestoreResult(restored, timestampsRestored, unmatched);
    }

    /**
     * Returns the lowercase hex SHA-256 of the full stream. It returns null when the item gives no
     * stream or when any exception occurs while opening, reading or hashing.
     */
    private static String computeSha256(MediaItem mediaItem) {
        try {
            InputStream in = mediaItem.getInputStream();
            if (in == null) return null;
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // Reads in 8 KB chunks, so a large file never has to fit in memory at once.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
                byte[] hash = digest.digest();
                StringBuilder hex = new StringBuilder(64);
                for (byte b : hash) {
                    // %02x keeps the leading zero of each byte, so the 32-byte digest always
                    // becomes exactly 64 characters. For example, a byte of value 10 becomes "0a".
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } finally {
                // Closes the stream even when hashing fails. The outer catch then turns the
                // failure into null.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
