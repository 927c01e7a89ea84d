package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.PreviewActivity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Forwards window insets to {@link PreviewActivity#applyPaddingInsets}.
 */
public final class PreviewInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Stateless, so any instance behaves the same.
     */
    public PreviewInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // This returns whatever PreviewActivity.applyPaddingInsets returns for these insets.
        return PreviewActivity.applyPaddingInsets(view, insets);
    }
}
