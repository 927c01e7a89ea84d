package app.util;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Utility class for managing ignore lists for various operations.
 * Allows users to exclude specific files from Fix Modified Date, Parse File Name,
 * Edit Dates, and WhatsApp operations.
 */
public abstract class IgnoreListStore {

    /**
     * Each constant owns its own preferences key, so the lists are independent; renaming a key
     * string leaves the entries stored under the old key unread.
     */
    public enum IgnoreType {
        FIX_MODIFIED("ignore_list_fix_modified"),
        PARSE_FILENAME("ignore_list_parse_filename"),
        EDIT_DATES("ignore_list_edit_dates"),
        WHATSAPP("ignore_list_whatsapp");

        final String key;

        IgnoreType(String key) {
            this.key = key;
        }
    }

    /**
     * Gets the set of filenames that are in the ignore list.
     * @param context Application context
     * @param type The type of ignore list to retrieve
     * @return Set of filenames to ignore
     */
    public static Set<String> getIgnoreList(Context context, IgnoreType type) {
        // A null type gives an empty, modifiable set instead of throwing.
        if (type == null) {
            return new HashSet<>();
        }
        var prefs = Prefs.getPrefs(context);
        var set = prefs.getStringSet(type.key, null);
        if (set == null) {
            return new HashSet<>();
        }
        // Callers get a copy because the set returned by getStringSet must not be modified in
        // place; changes go back through saveIgnoreList.
        return new HashSet<>(set);
    }

    /**
     * Checks if a specific file is in the ignore list.
     * @param context Application context
     * @param type The type of ignore list to check
     * @param filename The filename to check
     * @return true if the file should be ignored
     */
    public static boolean isIgnored(Context context, IgnoreType type, String filename) {
        if (filename == null || type == null) {
            return false;
        }
        // Preferences are read again on every call; nothing is cached here.
        var ignoreList = getIgnoreList(context, type);
        return ignoreList.contains(filename);
    }

    /**
     * Adds a filename to the ignore list.
     * @param context Application context
     * @param type The type of ignore list to modify
     * @param filename The filename to add to the ignore list
     */
    public static void addToIgnoreList(Context context, IgnoreType type, String filename) {
        if (filename == null || type == null) {
            return;
        }
        // Edits go into a fresh set that is then written back whole, never into the instance held
        // by preferences.
        var ignoreList = new HashSet<>(getIgnoreList(context, type));
        ignoreList.add(filename);
        // Adding a name that is already present leaves the set unchanged but still writes it.
        saveIgnoreList(context, type, ignoreList);
    }

    /**
     * Removes a filename from the ignore list.
     * @param context Application context
     * @param type The type of ignore list to modify
     * @param filename The filename to remove from the ignore list
     */
    public static void removeFromIgnoreList(Context context, IgnoreType type, String filename) {
        if (filename == null || type == null) {
            return;
        }
        var ignoreList = new HashSet<>(getIgnoreList(context, type));
        ignoreList.remove(filename);
        saveIgnoreList(context, type, ignoreList);
    }

    /**
     * Clears all items from the ignore list.
     * @param context Application context
     * @param type The type of ignore list to clear
     */
    public static void clearIgnoreList(Context context, IgnoreType type) {
        if (type == null) {
            return;
        }
        // An empty set is stored rather than the key being removed; getIgnoreList returns an empty
        // set in both cases.
        saveIgnoreList(context, type, new HashSet<>());
    }

    /**
     * Saves the ignore list to SharedPreferences.
     */
    private static void saveIgnoreList(Context context, IgnoreType type, Set<String> ignoreList) {
        var prefs = Prefs.getPrefs(context);
        // apply() writes to disk asynchronously, but later reads in this process already see the
        // new set.
        prefs.edit().putStringSet(type.key, ignoreList).apply();
    }
}
