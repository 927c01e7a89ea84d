/*
 * Runnable that passes the captured activity and MediaItem to
 * FilePreviewActivity.invokeShowVideoPreview when run; both references are fixed at construction
 * and shared with the creator.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.FilePreviewActivity;

import app.model.MediaItem;

public final class FilePreviewRunnableS implements Runnable {
    public final FilePreviewActivity activity;
    public final MediaItem scanner;

    public FilePreviewRunnableS(FilePreviewActivity activity, MediaItem scanner) {
        this.activity = activity;
        this.scanner = scanner;
    }

    @Override public void run() {
        FilePreviewActivity.invokeShowVideoPreview(activity, scanner);
    }
}
