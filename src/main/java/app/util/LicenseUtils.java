package app.util;

import android.content.Context;

import util.PremiumChecker;

/**
 * The stored purchase state as the store service asks for it: any premium (lifetime or
 * subscription), or the subscription alone ("sub_12").
 */
public abstract class LicenseUtils {
    public static boolean hasAnyPremium(Context context) {
        return PremiumChecker.isPremium(context);
    }

    public static boolean isSubscribed(Context context) {
        return Prefs.getPrefs(context).getBoolean("sub_12", false);
    }
}
