package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.FilePickerActivity;

import android.view.View;

import t0.d1_2;
import t0.x_2;

/**
 * Forwards window insets to {@link FilePickerActivity#M0}.
 */
public final class FilePickerInsetsListener implements x_2 {
    /**
     * Stateless, so any instance behaves the same.
     */
    public FilePickerInsetsListener() {
    }

    @Override
    public final d1_2 a(View view, d1_2 insets) {
        // This returns whatever FilePickerActivity.M0 returns for these insets.
        return FilePickerActivity.M0(view, insets);
    }
}
