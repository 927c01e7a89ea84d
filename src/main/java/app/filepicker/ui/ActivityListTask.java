package app.filepicker.ui;

import tellarix.unicorn.filepicker.smb.SmbConnectionInfo;
import tellarix.unicorn.filepicker.ui.FilePickerActivity;

import model.FileItem;

import java.util.List;

/**
 * Runs {@link FilePickerActivity#callShowSmbListing} with the captured values.
 */
public final class ActivityListTask implements Runnable {
    public final FilePickerActivity activity;
    public final FileItem entry;
    /**
     * The list reference is stored as is, so changes made to it before run() are seen by callShowSmbListing.
     */
    public final List items;
    public final SmbConnectionInfo connection;
    public final String path;

    /**
     * Arguments are stored in the order callShowSmbListing takes them.
     */
    public ActivityListTask(FilePickerActivity activity, FileItem entry, List items, SmbConnectionInfo connection,
                            String path) {
        this.activity = activity;
        this.entry = entry;
        this.items = items;
        this.connection = connection;
        this.path = path;
    }

    @Override
    public final void run() {
        // Everything captured is passed through unchanged, in constructor order.
        FilePickerActivity.callShowSmbListing(activity, entry, items, connection, path);
    }
}
