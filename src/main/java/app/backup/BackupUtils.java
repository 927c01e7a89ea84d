/*
 * Writes a JSON backup manifest for media files and later restores last-modified times from one.
 * writeManifest hashes only files that have no EXIF timestamp and no recognised filename format,
 * recording name, path, hash, size and lastModified. applyManifest groups the saved entries by
 * size and hashes a current file lacking an EXIF timestamp only when some entry has its size. It
 * then sets lastModified from the first entry with an equal hash. Both report per-file progress to
 * an optional ProgressListener and share sha256Of for hashing.
 */
package app.backup;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

import media.MediaFile;

import exif.ExifScanner;
import exif.ExifWriter;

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

/**
 * Stateless utility for writing and reading backup manifests.
 */
public abstract class BackupUtils {
    /**
     * Ignores its argument and returns a new empty list; LongToListMapper uses it to create each
     * size bucket in applyManifest.
     */
    public static final List emptyList(Long i) {
        return new ArrayList();
    }

    /**
     * Snapshot the given files into a JSON manifest and write it to the
     * supplied OutputStream.
     */
    public static void writeManifest(
            Context context,
            List files,
            OutputStream manifestOutput,
            ProgressListener listener
    ) throws IOException {
        List entries = new ArrayList();

        int total = files.size();
        int i = 0;

        // --- Build entries ---
        while (i < total) {
            MediaFile file = (MediaFile) files.get(i);

            long exifTimestamp = ExifWriter.getExifTimestamp(context, file);
            // Skip files with an EXIF timestamp or a recognizable filename
            if (exifTimestamp > 0
                || ParseFilenameMainFragment.matchesKnownFormat(context, file.getName())) {
                // Progress is still reported for skipped files, so the count reaches total.
                if (listener != null)
                    listener.onProgress(i + 1, total);
                i++;
                continue;
            }

            String relativePath = ExifScanner.resolveRelativePath(context, file.getUri());
            // Null when the stream cannot be opened or read; the entry is still written with a
            // null hash, which applyManifest can never match.
            String sha256 = sha256Of(file);
            long fileSize = file.getSize();
            long lastModified = file.lastModified();
            entries.add(new BackupManifestEntry(file.getName(), relativePath, sha256, fileSize, lastModified));
            if (listener != null)
                listener.onProgress(i + 1, total);
            i++;
        }

        // --- Write JSON manifest ---
        BackupManifest manifest = new BackupManifest(1, System.currentTimeMillis(), Build.MODEL, "3.11.0", entries);
        Gson gson = new GsonBuilder().d().b();
        OutputStreamWriter writer = new OutputStreamWriter(
                manifestOutput, StandardCharsets.UTF_8
        );
        gson.toJson(manifest, writer);
        // Flushed but not closed, so the caller still owns manifestOutput and must close it.
        writer.flush();
    }

    /**
     * Read a previously-saved manifest and apply its entries to the current
     * device's files by matching file size and SHA-256 hash.
     *
     * <p>Files whose size and hash match a manifest entry get their
     * lastModified restored from it.</p>
     */
    public static RestoreResult applyManifest(
            Context context,
            InputStream manifestInput,
            List files,
            ProgressListener listener
    ) {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(manifestInput, StandardCharsets.UTF_8)
        );
        Gson gson = new Gson();
        // Malformed JSON makes fromJson throw; empty input yields null, which is handled below.
        BackupManifest manifest = gson.fromJson(reader, BackupManifest.class);

        // With no entries there is nothing to match, so all counts are zero and no file is read.
        if (manifest == null || manifest.entries == null || manifest.entries.isEmpty()) {
            return new RestoreResult(0, 0, 0);
        }

        // Index manifest entries by fileSize for fast lookup
        HashMap<Long, List<BackupManifestEntry>> sizeMap = new HashMap<>();
        for (BackupManifestEntry entry : manifest.entries) {
            // Entries of equal size share one list; for example, two entries of size 1024 end up
            // in the same bucket under key 1024.
            List list = sizeMap.computeIfAbsent(entry.fileSize, new LongToListMapper());
            list.add(entry);
        }

        int total = files.size();
        int matched = 0;
        int updated = 0;
        int i = 0;

        while (i < total) {
            MediaFile file = (MediaFile) files.get(i);

            long fileDate = ExifWriter.getExifTimestamp(context, file);
            if (fileDate > 0) {
                // File now has an EXIF timestamp — skip
                i++;
                continue;
            }

            // — Find matching manifest entry by size + hash —
            BackupManifestEntry match = null;
            long fileSize = file.getSize();
            String fileName = file.getName();

            // A file is hashed only when some entry has exactly its size, so files of other sizes
            // are never read.
            List<BackupManifestEntry> sizeMatches = sizeMap.get(fileSize);
            if (sizeMatches != null && !sizeMatches.isEmpty()) {
                String sha256 = sha256Of(file);
                if (sha256 != null) {
                    // The first entry with an equal hash wins; a null file hash skips the search.
                    for (BackupManifestEntry entry : sizeMatches) {
                        if (sha256.equals(entry.sha256)) {
                            match = entry;
                            break;
                        }
                    }
                }
            }
            if (match != null) {
                matched++;
                // matched counts files with a hash match; updated counts only those where
                // setLastModified reported success.
                if (file.setLastModified(match.lastModified)) {
                    updated++;
                }
            }

            // Reached only for files without an EXIF timestamp; the skip path above advances i
            // without a progress call.
            if (listener != null) listener.onProgress(i + 1, total);
            i++;
        }

        // Manifest entries minus matched files; for example, 10 entries and 7 matched files give
        // 3.
        int unmatched = manifest.entries.size() - matched;
        return new RestoreResult(matched, updated, unmatched);
    }

    /**
     * Compute the SHA-256 hex digest of a file's content.
     */
    private static String sha256Of(MediaFile file) {
        try {
            InputStream is = file.getInputStream();
            if (is == null) return null;
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] buf = new byte[8192];
                int len;
                while ((len = is.read(buf)) != -1) {
                    digest.update(buf, 0, len);
                }
                byte[] bytes = digest.digest();
                StringBuilder sb = new StringBuilder(64);
                for (byte b : bytes) sb.append(String.format("%02x", b));
                return sb.toString();
            } finally {
                // Runs on both the success and failure paths; an error while closing also ends in
                // null.
                is.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The counts that applyManifest returns.
     */
    public static class RestoreResult {
        public final int matchedCount;
        public final int updatedCount;
        public final int unmatchedCount;

        public RestoreResult(int matched, int updated, int unmatched) {
            this.matchedCount = matched;
            this.updatedCount = updated;
            this.unmatchedCount = unmatched;
        }
    }

    public interface ProgressListener {
        void onProgress(int current, int total);
    }
}
