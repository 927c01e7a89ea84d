/*
 * Captures everything needed for one date write. scheduleWrite submits it to a new single-thread
 * executor, where run forwards every field to DatePreviewAdapter.writeMetadataTask. That method
 * writes the metadata, posts ManualDateRunnable to the handler, and shuts down the executor
 * carried here.
 */
package app.fixer.ui;

import android.os.Handler;

import model.MediaFile;
import model.PreviewItem;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;

public final class MetadataWriteRunnable implements Runnable {
    public final DatePreviewAdapter owner;
    public final boolean isImage;
    public final MediaFile file;
    public final Calendar	date;
    public final boolean isVideo;
    /**
     * Handler on the main looper, used to hand the follow-up step back to the UI thread.
     */
    public final Handler   handler;
    public final PreviewItem item;
    public final String newName;
    public final DatePreviewAdapter.PreviewViewHolder listener;
    /**
     * The executor this task runs on, passed along so writeMetadata can shut it down once the task
     * is finished.
     */
    public final ExecutorService executor;

    public MetadataWriteRunnable(DatePreviewAdapter owner,
                                 boolean isImage,
                                 MediaFile file, Calendar date, boolean isVideo,
                                 Handler handler,
                                 PreviewItem item,
                                 String newName,
                                 DatePreviewAdapter.PreviewViewHolder listener,
                                 ExecutorService executor) {
        this.owner   = owner;
        this.isImage = isImage;
        this.file = file;
        this.date = date;
        this.isVideo = isVideo;
        this.handler = handler;
        this.item = item;
        this.newName = newName;
        this.listener = listener;
        this.executor = executor;
    }

    @Override public void run() {
        DatePreviewAdapter.writeMetadataTask(
                owner,
                isImage, file, date, isVideo,
                handler, item, newName,
                listener,
                executor
        );
    }
}
