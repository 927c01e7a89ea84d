package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.FilePickerActivity;

import app.filepicker.adapter.FileEntryAdapter;
import app.filepicker.model.FileEntry;

/**
 * Forwards a chosen entry to {@link FilePickerActivity#K0}.
 */
public final class EntryChosenListener implements FileEntryAdapter.EntryChosenCallback {
    /**
     * The activity is held as long as this callback is registered.
     */
    public final FilePickerActivity activity;

    public EntryChosenListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEntryChosen(FileEntry entry) {
        // Each chosen entry is passed to K0 unchanged, together with the activity.
        FilePickerActivity.K0(activity, entry);
    }
}
