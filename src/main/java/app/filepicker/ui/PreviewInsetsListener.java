package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.PreviewActivity;

import android.view.View;

import t0.d1_2;
import t0.x_2;

/**
 * Forwards window insets to {@link PreviewActivity#K0}.
 */
public final class PreviewInsetsListener implements x_2 {
    /**
     * Stateless, so any instance behaves the same.
     */
    public PreviewInsetsListener() {
    }

    @Override
    public final d1_2 a(View view, d1_2 insets) {
        // This returns whatever PreviewActivity.K0 returns for these insets.
        return PreviewActivity.K0(view, insets);
    }
}
