/*
 * Updates MediaStore date columns for media files and asks the media scanner to rescan them.
 * Before API 29, updateMediaDate writes the date straight into the matching MediaStore row; from
 * API 29 on, only the optional scan runs. scanFilesAsync runs on a one-thread executor: it updates
 * each item's row without scanning, submits a single batch scan, and polls until
 * ScanCompletedCounter has counted the expected number of completions or GpsViewModel.cancelled is
 * set. A shared lock serializes every scanFile call from this class.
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

import app.model.MediaItem;
import app.viewmodel.GpsViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MediaScanUtils {
    private static final Object lock = new Object();
    public static void scanFilesAsync(Activity activity, ArrayList<MediaItem> NNlist) {
        try {
            // A one-element array gives the lambda and the ScanCompletedCounter callback a shared
            // mutable counter.
            final int[] count = {0};
            // Taken before the task runs, and the wait loop compares the completion count against
            // this value.
            final int size = NNlist.size();
            ArrayList<String> paths = new ArrayList<>();
            // The task shuts this executor down itself once its wait ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();

            executor.execute(() -> {
                // Snapshot the list so concurrent modification in the calling thread does not
                // throw ConcurrentModificationException during iteration.
                ArrayList<MediaItem> snapshot = new ArrayList<>(NNlist);
                for (MediaItem mi : snapshot) {
                    updateFileDate(activity, mi);
                    paths.add(mi.getPath2());
                }

                synchronized (lock) {
                    // A single scan request covers all the paths, and each completed file raises
                    // count[0] by one.
                    MediaScannerConnection.scanFile(activity, paths.toArray(new String[paths.size()]), null, new ScanCompletedCounter(count));
                }

                // Busy-wait with a sleep to avoid burning CPU while waiting for scan to complete.
                // We break when either all scans have completed or the task has been cancelled.
                do {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ignored) {
                    }
                } while (!GpsViewModel.cancelled && count[0] < size);

                executor.shutdown();
            });
        } catch (Exception ignore) {
        }
    }

    public static void updateMediaDate(Context context, String path, boolean isImage, long date, boolean scan) {
        try {
            // Only older API levels get a direct MediaStore update; newer ones go straight to the
            // scan below.
            if (Build.VERSION.SDK_INT < 29) {
                String[] projection = {MediaStore.MediaColumns._ID};
                // isImage chooses whether the Images or Video table is searched for the path.
                Uri baseUri = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                // Rows are matched on the file path, and the newest DATE_MODIFIED comes first.
                Cursor cur = context.getContentResolver().query(baseUri, projection, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");

                int dateColumn = cur.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                ArrayList<File> fileList = new ArrayList<>();
                try {
                    // The break limits the update to the first matching row.
                    while (cur.moveToFirst()) {
                        long fid = cur.getLong(dateColumn);
                        ContentValues fileValues = new ContentValues();
                        // For example, a date of 12,345,678 ms stores 12,345 here and the full
                        // value in datetaken.
                        fileValues.put(MediaStore.MediaColumns.DATE_MODIFIED, date / 1000);
                        // DATE_MODIFIED is stored in seconds, datetaken in milliseconds.
                        fileValues.put("datetaken", date);
                        Uri imgUri = ContentUris.withAppendedId(baseUri, fid);
                        context.getContentResolver().update(imgUri, fileValues, null, null);
                        break;
                    }
                } finally {
                    cur.close();
                }
            }
        } catch (Exception ignored) {
        }
        // Runs even if the MediaStore update failed, because the exceptions above are swallowed.
        if (scan) {
            try {
                synchronized (lock) {
                    MediaScannerConnection.scanFile(context, new String[]{path}, null, (path1, uri) -> {
                        // Scan completed callback - intentionally empty
                        // The callback is required by the API but no action is needed after completion
                    });
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static void updateFileDate(Context context, MediaItem mi) {
        // Passes scan=false, since scanFilesAsync submits one scan for the whole batch afterwards.
        MediaScanUtils.updateMediaDate(context, mi.getPath2(), MediaFileTypes.isImageFile(mi.getName()), mi.lastModified(), false);
    }

}
