package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.FilePickerActivity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Forwards window insets to {@link FilePickerActivity#M0}.
 */
public final class FilePickerInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Stateless, so any instance behaves the same.
     */
    public FilePickerInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // This returns whatever FilePickerActivity.M0 returns for these insets.
        return FilePickerActivity.M0(view, insets);
    }
}
