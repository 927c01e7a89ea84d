package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import eu.ralvavik.lansavik.R;

public abstract class ThemeUtils {

    /**
     * Checks if the app is currently in night mode based on the saved preference or system setting.
     *
     * @param context The application context.
     * @return True if the app is in night mode, false otherwise.
     */
    public static boolean isNightMode(Context context) {
        // 0 follows the system, 1 forces night, and any other value means day.
        int themePref = Prefs.getPrefs(context).getInt("night_mode", 0);
        return themePref == 1 || // Explicitly enabled night mode
                (themePref == 0 && // Follow system default
                        (context.getApplicationContext().getResources().getConfiguration().uiMode &
                                android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
                                android.content.res.Configuration.UI_MODE_NIGHT_YES);
    }

    /**
     * Applies the splash screen theme based on the current mode.
     * The splash screen is only set above API 31.
     *
     * @param activity The activity that needs the splash screen theme applied.
     */
    public static void applySplashTheme(Activity activity) {
        // The comparison is strict, so API 31 itself is skipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {  // Only above API 31
            activity.getSplashScreen().setSplashScreenTheme(
                    isNightMode(activity) ? R.style.MaterialTheme_Dark : R.style.MaterialTheme
            );
        }
    }

    /**
     * Applies the app's night mode setting based on user preference or system settings.
     *
     * @param activity The activity to apply the night mode to.
     */
    public static void applyNightMode(Activity activity) {
        // setDefaultNightMode is process-wide. Because the result is always YES or NO, the
        // system-follow setting is resolved once here and will not track later system changes
        // until this runs again.
        if (isNightMode(activity)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }
}
