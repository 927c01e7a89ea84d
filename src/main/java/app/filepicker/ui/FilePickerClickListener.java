package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.FilePickerActivity;

import android.view.View;

/**
 * Forwards clicks to {@link FilePickerActivity#callOnFabClicked}.
 */
public final class FilePickerClickListener implements View.OnClickListener {
    /**
     * The activity is held as long as this listener is registered.
     */
    public final FilePickerActivity activity;

    public FilePickerClickListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The view is passed through so callOnFabClicked can tell which view was clicked.
        FilePickerActivity.callOnFabClicked(activity, view);
    }
}
