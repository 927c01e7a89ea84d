package util;

import android.content.Context;

import app.util.Prefs;

/**
 * Reads the purchase state that the billing listener stores: the lifetime product
 * ("premium_lifetime") or the subscription ("sub_12"). Nothing stored means free use.
 */
public abstract class PremiumChecker {
    public static boolean isPremium(Context context) {
        return Prefs.getPrefs(context).getBoolean("premium_lifetime", false) || Prefs.getPrefs(context).getBoolean("sub_12", false);
    }
}
