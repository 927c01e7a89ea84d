package app.util;

import android.os.Build;

import java.util.Locale;

/**
 * Identifies device vendors by case-insensitive substring matches on Build fields.
 */
public abstract class DeviceUtils {

    /**
     * Returns the manufacturer of the device.
     *
     * @return The device's manufacturer string.
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns the brand of the device.
     *
     * @return The device's brand string.
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Returns the model of the device.
     *
     * @return The device's model string.
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Checks whether the device is from Xiaomi/Redmi, Huawei/Honor or Vivo.
     *
     * @return {@code true} if the device is from Xiaomi, Huawei, or Vivo; {@code false} otherwise.
     */
    public static boolean isRestrictiveOem() {
        // Any model name containing one of the vendor words also counts as a match.
        return isXiaomi() || isHuawei() || isVivo();
    }

    /**
     * Checks whether the string contains the tested string, ignoring case.
     *
     * @param str  The string to search in.
     * @param test The substring to look for.
     * @return {@code true} if {@code str} contains {@code test}, ignoring case; {@code false} otherwise.
     */
    private static boolean containsIgnoreCase(String str, String test) {
        // A null str gives false, and test must be non-null. Locale.ROOT keeps lowercasing
        // independent of the device language, for example the Turkish dotless i.
        return str != null && str.toLowerCase(Locale.ROOT).contains(test.toLowerCase(Locale.ROOT));
    }

    /**
     * Checks if the device is from Xiaomi or Redmi.
     *
     * @return {@code true} if the device is Xiaomi or Redmi; {@code false} otherwise.
     */
    private static boolean isXiaomi() {
        String m = getManufacturer();
        String b = getBrand();
        String md = getModel();
        // "redmi" is matched on brand and model only, not on manufacturer.
        return containsIgnoreCase(m, "xiaomi")
                || containsIgnoreCase(b, "xiaomi")
                || containsIgnoreCase(b, "redmi")
                || containsIgnoreCase(md, "xiaomi")
                || containsIgnoreCase(md, "redmi");
    }

    /**
     * Checks if the device is from Huawei or Honor.
     *
     * @return {@code true} if the device is Huawei or Honor; {@code false} otherwise.
     */
    private static boolean isHuawei() {
        String m = getManufacturer();
        String b = getBrand();
        String md = getModel();
        // Both words are checked in all three fields.
        return containsIgnoreCase(m, "huawei")
                || containsIgnoreCase(b, "huawei")
                || containsIgnoreCase(m, "honor")
                || containsIgnoreCase(b, "honor")
                || containsIgnoreCase(md, "huawei")
                || containsIgnoreCase(md, "honor");
    }

    /**
     * Checks if the device is from Vivo.
     *
     * @return {@code true} if the device is Vivo; {@code false} otherwise.
     */
    private static boolean isVivo() {
        String m = getManufacturer();
        String b = getBrand();
        String md = getModel();
        // Matches "vivo" anywhere in a field, not only as a whole word.
        return containsIgnoreCase(m, "vivo")
                || containsIgnoreCase(b, "vivo")
                || containsIgnoreCase(md, "vivo");
    }

}
