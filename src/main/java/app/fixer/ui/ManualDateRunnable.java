/*
 * Carries the results of one metadata write back to the main thread. writeMetadata posts it to a
 * main-looper handler, and run passes every field unchanged to DatePreviewAdapter.applyManualDate.
 * That call sets the file time, updates the item's texts and redraws the row.
 */
package app.fixer.ui;

import model.MediaFile;
import model.PreviewItem;

import java.util.Calendar;

public final class ManualDateRunnable implements Runnable {
    public final DatePreviewAdapter owner;
    public final MediaFile file;
    public final Calendar   date;
    public final PreviewItem item;
    /**
     * Holds the formatted date text from scheduleWrite; writeManualDate stores it as the item's
     * after value and uses it in the result message.
     */
    public final String     newName;
    /**
     * The row holder to redraw after the update; the redraw happens only if it still has a valid
     * position.
     */
    public final DatePreviewAdapter.PreviewViewHolder holder;
    public final boolean isImage;

    public ManualDateRunnable(DatePreviewAdapter owner,
                              MediaFile file,
                              Calendar   date,
                              PreviewItem item,
                              String     newName,
                              DatePreviewAdapter.PreviewViewHolder entry,
                              boolean isImage) {
        this.owner   = owner;
        this.file    = file;
        this.date    = date;
        this.item    = item;
        this.newName = newName;
        this.holder = entry;
        this.isImage = isImage;
    }

    @Override public void run() {
        DatePreviewAdapter.applyManualDate(
                owner,
                file,
                date,
                item,
                newName,
                holder,
                isImage
        );
    }
}
