package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.FilePickerActivity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Forwards window insets to {@link FilePickerActivity#applyPaddingInsets}.
 */
public final class FilePickerInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Stateless, so any instance behaves the same.
     */
    public FilePickerInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // This returns whatever FilePickerActivity.applyPaddingInsets returns for these insets.
        return FilePickerActivity.applyPaddingInsets(view, insets);
    }
}
