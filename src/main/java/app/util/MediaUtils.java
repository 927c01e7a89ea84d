/*
 * Writes file modification times into the platform media index and asks the media scanner to
 * re-read the files. scanFiles runs on a new single-thread executor. It updates each item through
 * updateMediaTimestamp without scanning, issues one batched scan, then polls until the scan count
 * reaches the list size or PreviewViewModel.stopRequested is set. Every exception is swallowed, so
 * failures show only as missing updates.
 */
package app.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.FileItem;
import app.viewmodel.GpsViewModel;

public abstract class MediaUtils {
    /**
     * Both methods take this lock around their scanFile calls, so scans from the background task
     * and from direct callers never overlap.
     */
    private static final Object LOCK = new Object();

    public static void scanFiles(
            Activity activity,
            ArrayList<FileItem> mediaFiles
    ) {
        try {
            // The count sits in a one-element array so the lambda and ScanCompletedListener can
            // share it. The wait loop below ends only once it reaches the number of paths scanned.
            int[] scannedFiles = {0};
            int size = mediaFiles.size();
            ArrayList<String> filePaths = new ArrayList<>();

            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(
                    () -> {
                        // Iterates over a copy taken when the task starts, so later changes the
                        // caller makes to mediaFiles don't disturb the loop.
                        for (FileItem mediaFileEntity : new ArrayList<>(mediaFiles)) {
                            String filePath = mediaFileEntity.getPath2();
                            // Passes false for scanFile because every path is scanned together in
                            // the single batched call below.
                            updateMediaTimestamp(
                                    activity,
                                    filePath,
                                    MediaFileTypes.isImageFile(mediaFileEntity.getName()),
                                    mediaFileEntity.lastModified(),
                                    false
                            );
                            filePaths.add(filePath);
                        }

                        synchronized (LOCK) {
                            MediaScannerConnection.scanFile(
                                    activity,
                                    filePaths.toArray(new String[filePaths.size()]),
                                    null,
                                    new ScanCompletedCounter(scannedFiles)
                            );
                        }

                        // Wait until every file has been scanned or scanning is stopped
                        while (true) {
                            try {
                                //noinspection BusyWait
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                            }
                            // With an empty copy no path is scanned, so the loop ends after the first 50 ms
                            // sleep. An interrupt only cuts one sleep short; these checks still
                            // decide when to stop.
                            if (GpsViewModel.stopRequested || scannedFiles[0] >= filePaths.size()) {
                                break;
                            }
                        }
                        executor.shutdown();
                    }
            );
        } catch (Exception e) { }
    }

    public static void updateMediaTimestamp(
            Context context,
            String path,
            boolean isImage,
            long timestamp,
            boolean scanFile
    ) {
        try {
            // Any name MediaTypes.isImage rejects is treated as video.
            Uri contentUri = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Below API level Q the row id is looked up by its DATA path, newest DATE_MODIFIED
            // first, and only that one row is updated through its id URI.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String[] projection = {MediaStore.MediaColumns._ID};
                String selection = MediaStore.MediaColumns.DATA + "=?";
                String[] selectionArgs = {path};
                String sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
                Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder);
                try {
                int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                if (cursor.moveToFirst()) {
                    long mediaId = cursor.getLong(idColumnIndex);

                    ContentValues values = new ContentValues();
                    // DATE_MODIFIED is stored in seconds and DATE_TAKEN in milliseconds.
                    values.put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp / 1000);
                    values.put(MediaStore.MediaColumns.DATE_TAKEN, timestamp);
                    Uri uri = ContentUris.withAppendedId(contentUri, mediaId);
                    context.getContentResolver().update(uri, values, null, null);
                }
                } finally {
                    cursor.close();
                }
            } else {
                // From Q on, the update goes straight to the collection with a DATA filter, so
                // every row whose path matches gets the new values.
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp / 1000);
                values.put(MediaStore.MediaColumns.DATE_TAKEN, timestamp);
                String selection = MediaStore.MediaColumns.DATA + "=?";
                String[] selectionArgs = {path};
                context.getContentResolver().update(contentUri, values, selection, selectionArgs);
            }
        } catch (Exception e) { }

        // A single-path scan whose listener ignores its result; nothing here waits for it to
        // finish.
        if (scanFile) {
            try {
                synchronized (LOCK) {
                    MediaScannerConnection.scanFile(
                            context,
                            new String[]{path},
                            null,
                            (newPath, newUri) -> {}
                    );
                }
            } catch (Exception e) { }
        }
    }
}
