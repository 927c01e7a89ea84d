package app.callbacks2;

import eu.ralvavik.lansavik.activities.FilePreviewActivity;

import media.MediaFile;

public final class FilePreviewRunnableS implements Runnable {
    public final FilePreviewActivity activity;
    public final MediaFile scanner;

    public FilePreviewRunnableS(FilePreviewActivity activity, MediaFile scanner) {
        this.activity = activity;
        this.scanner = scanner;
    }

    @Override public void run() {
        // Uses the MediaFile captured at construction, not one looked up when run() executes.
        FilePreviewActivity.invokeShowVideoPreview(activity, scanner);
    }
}
