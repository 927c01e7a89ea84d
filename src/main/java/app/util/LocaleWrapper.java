package app.util;

import android.content.Context;

import eu.ralvavik.lansavik.utils.Localization;

/**
 * The locale wrapper that the activities' attachBaseContext use: the language chosen in the
 * settings (pref selected_language), as Localization applies it.
 */
public abstract class LocaleWrapper {
    public static Context wrap(Context context) {
        return Localization.updateResources(context);
    }
}
