package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.FilePickerActivity;

import filepicker.adapter.DirectoryAdapter;
import model.FileItem;

/**
 * Forwards a chosen entry to {@link FilePickerActivity#callNavigateToDir}.
 */
public final class EntryChosenListener implements DirectoryAdapter.OnDirectoryClickListener {
    /**
     * The activity is held as long as this callback is registered.
     */
    public final FilePickerActivity activity;

    public EntryChosenListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(FileItem entry) {
        // Each chosen entry is passed to callNavigateToDir unchanged, together with the activity.
        FilePickerActivity.callNavigateToDir(activity, entry);
    }
}
