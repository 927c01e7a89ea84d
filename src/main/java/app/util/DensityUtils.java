/*
 * Scales dp to pixels; a null context returns dp unchanged.
 */
package app.util;

import android.content.Context;

public abstract class DensityUtils {

    public static float dpToPixels(float dp, Context context) {
        if (context == null) {
            return dp;
        }
        // At 320 dpi, 10 dp becomes 20.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0F);
    }

}
