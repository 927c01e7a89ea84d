/*
 * Runnable that calls FilePreviewActivity.invokeLoadPreviewByType with the activity, MediaItem and
 * SimpleDateFormat captured at construction. SimpleDateFormat is not synchronized, so the same
 * formatter must not be used by other threads while run executes.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.FilePreviewActivity;

import app.model.MediaItem;

import java.text.SimpleDateFormat;

public final class FilePreviewRunnable implements Runnable {
    public final FilePreviewActivity activity;
    public final MediaItem scanner;
    public final SimpleDateFormat formatter;

    public FilePreviewRunnable(FilePreviewActivity activity, MediaItem scanner, SimpleDateFormat formatter) {
        this.activity = activity;
        this.scanner = scanner;
        this.formatter = formatter;
    }

    @Override public void run() {
        FilePreviewActivity.invokeLoadPreviewByType(activity, scanner, formatter);
    }
}
