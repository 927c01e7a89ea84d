package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.PreviewActivity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Forwards window insets to {@link PreviewActivity#K0}.
 */
public final class PreviewInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Stateless, so any instance behaves the same.
     */
    public PreviewInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // This returns whatever PreviewActivity.K0 returns for these insets.
        return PreviewActivity.K0(view, insets);
    }
}
