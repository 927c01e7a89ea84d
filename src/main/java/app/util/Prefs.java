package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class Prefs {

    /**
     * Cached after the first call, and ctx is ignored on later calls. The lazy init is not
     * synchronized.
     */
    private static SharedPreferences prefs;

    /**
     * Returns the app’s private SharedPreferences named “userData” in MODE_PRIVATE.
     * The instance is created on the first call and cached afterwards.
     *
     * @param ctx Context used to open the preferences on the first call.
     * @return SharedPreferences for “userData.”
     */
    public static SharedPreferences getPrefs(Context ctx) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("userData", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /** The same preferences, under the name the settings screen calls. */
    public static SharedPreferences get(Context ctx) {
        return getPrefs(ctx);
    }
}
