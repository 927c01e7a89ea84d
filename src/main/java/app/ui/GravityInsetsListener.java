/*
 * Window insets listener that holds the chosen gravities and a padding snapshot, and passes both,
 * with each view and its insets, to SystemBarsKt.applyInsetsPadding.
 */
package app.ui;

import android.view.View;
import android.view.WindowInsets;

public final class GravityInsetsListener implements View.OnApplyWindowInsetsListener {
    public final int[] gravities;
    public final InsetPadding padding;

    public GravityInsetsListener(int[] gravities, InsetPadding padding) {
        this.gravities = gravities;
        this.padding = padding;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        return SystemBarsKt.applyInsetsPadding(gravities, padding, v, insets);
    }
}
