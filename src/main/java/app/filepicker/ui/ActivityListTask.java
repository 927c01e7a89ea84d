package app.filepicker.ui;

import tellarix.unicorn.filepicker.smb.h_2;
import tellarix.unicorn.filepicker.ui.FilePickerActivity;

import app.filepicker.model.FileEntry;

import java.util.List;

/**
 * Runs {@link FilePickerActivity#T0} with the captured values.
 */
public final class ActivityListTask implements Runnable {
    public final FilePickerActivity activity;
    public final FileEntry entry;
    /**
     * The list reference is stored as is, so changes made to it before run() are seen by T0.
     */
    public final List items;
    public final h_2 connection;
    public final String path;

    /**
     * Arguments are stored in the order T0 takes them.
     */
    public ActivityListTask(FilePickerActivity activity, FileEntry entry, List items, h_2 connection,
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
        FilePickerActivity.T0(activity, entry, items, connection, path);
    }
}
