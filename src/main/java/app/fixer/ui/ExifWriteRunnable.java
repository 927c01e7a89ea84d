/*
 * Holds the arguments of one date write for a PreviewListAdapter row and, when run, passes them
 * unchanged to PreviewListAdapter.setFileDateFor. It follows the same pattern as
 * MetadataWriteRunnable, but carries a FixRecord and no video flag.
 */
package app.fixer.ui;

import android.os.Handler;

import model.FixRecord;
import model.MediaFile;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;

public final class ExifWriteRunnable implements Runnable {
    public final PreviewListAdapter owner;
    public final boolean isImage;
    public final MediaFile file;
    public final Calendar   date;
    public final Handler    handler;
    public final FixRecord item;
    public final String     newDateTime;
    public final PreviewListAdapter.ViewHolder listener;
    public final ExecutorService executor;

    public ExifWriteRunnable(PreviewListAdapter owner,
                             boolean    isImage,
                             MediaFile  file,
                             Calendar   date,
                             Handler    handler,
                             FixRecord  item,
                             String     newDateTime,
                             PreviewListAdapter.ViewHolder listener,
                             ExecutorService executor) {
        this.owner       = owner;
        this.isImage     = isImage;
        this.file        = file;
        this.date        = date;
        this.handler     = handler;
        this.item        = item;
        this.newDateTime = newDateTime;
        this.listener    = listener;
        this.executor    = executor;
    }

    /**
     * Every field is final and set once in the constructor, so the call uses exactly the values
     * captured when the task was created, on whichever thread runs it.
     */
    @Override public final void run() {
        PreviewListAdapter.setFileDateFor(
                owner, isImage, file, date, handler, item, newDateTime, listener, executor
        );
    }
}
