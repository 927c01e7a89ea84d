/*
 * Holds one immutable snapshot of roughly two dozen date-parsing, date-fixing and metadata
 * options, exposed as public final fields. Values flow one way: a Builder starts with hard-coded
 * defaults, loadPreferences overwrites most of them from the app's SharedPreferences, and build
 * copies them into a new instance. fromPreferences runs that chain in order. The two
 * scan-subfolder flags are never read from preferences, so they keep the Builder's value unless
 * code in this package assigns them before build.
 */
package eu.ralvavik.lansavik.tasker;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.Prefs;

/**
 * Immutable, Builder-constructed value object that carries the settings
 * used by headless Tasker execution paths.
 */
public final class TaskerSettings {

    // ── shared settings ──────────────────────────────────────────────────────
    public final boolean ignoreKeywordsImages;
    public final boolean ignoreKeywordsVideos;
    public final boolean ignoreKeywordsOther;
    public final boolean allowDatesFuture;
    /**
     * The tolerance values are stored as raw ints with no range check, so negative or very large
     * stored numbers pass through unchanged.
     */
    public final int     parseTolerance;
    public final int     toleranceDaysDiff;
    public final int     toleranceHoursDiff;
    public final int     toleranceMinutesDiff;
    /**
     * Empty rather than null when the preference has never been stored, because the getter's
     * default is an empty string.
     */
    public final String  datesOrder;
    public final boolean useExifTool;

    // ── fix settings ─────────────────────────────────────────────────────────
    public final boolean fixForce;
    public final boolean fixAutoTimezoneCorrection;
    public final boolean fixIgnoreTimeChange;
    public final boolean fixSetUtcDate;
    public final boolean fixScanSubfolders;

    // ── parse-only settings ──────────────────────────────────────────────────
    public final String  parseMask;
    public final boolean parseOverwrite;
    public final boolean parseSetExif;
    public final boolean parseForceExif;
    public final boolean parseUseModifiedDate;
    public final boolean parseOnlyWithoutMetadata;
    public final boolean parseExifOnly;
    public final boolean parseIgnoreTimeChange;
    public final boolean parseForce;
    public final boolean parseScanSubfolders;

    /**
     * Because this constructor is private, build is the only way to get an instance; every field
     * is a primitive or an immutable String, so later changes to the Builder never reach an
     * instance already built.
     */
    private TaskerSettings(Builder b) {
        this.ignoreKeywordsImages    = b.ignoreKeywordsImages;
        this.ignoreKeywordsVideos    = b.ignoreKeywordsVideos;
        this.ignoreKeywordsOther     = b.ignoreKeywordsOther;
        this.allowDatesFuture        = b.allowDatesFuture;
        this.parseTolerance          = b.parseTolerance;
        this.toleranceDaysDiff       = b.toleranceDaysDiff;
        this.toleranceHoursDiff      = b.toleranceHoursDiff;
        this.toleranceMinutesDiff    = b.toleranceMinutesDiff;
        this.datesOrder              = b.datesOrder;
        this.useExifTool             = b.useExifTool;
        this.fixForce                = b.fixForce;
        this.fixAutoTimezoneCorrection   = b.fixAutoTimezoneCorrection;
        this.fixIgnoreTimeChange            = b.fixIgnoreTimeChange;
        this.fixSetUtcDate           = b.fixSetUtcDate;
        this.fixScanSubfolders       = b.fixScanSubfolders;
        this.parseMask               = b.parseMask;
        this.parseOverwrite          = b.parseOverwrite;
        this.parseSetExif            = b.parseSetExif;
        this.parseForceExif          = b.parseForceExif;
        this.parseUseModifiedDate    = b.parseUseModifiedDate;
        this.parseOnlyWithoutMetadata = b.parseOnlyWithoutMetadata;
        this.parseExifOnly           = b.parseExifOnly;
        this.parseIgnoreTimeChange      = b.parseIgnoreTimeChange;
        this.parseForce              = b.parseForce;
        this.parseScanSubfolders     = b.parseScanSubfolders;
    }

    /** Loads the settings from the app preferences. Never returns {@code null}. */
    public static TaskerSettings fromPreferences(Context context) {
        // Each call rereads the preferences, and the result is a fixed snapshot that does not
        // follow later preference edits; callers that need current values must call this again.
        return new Builder().loadPreferences(context).build();
    }

    /**
     * Every default below equals the fallback passed to the matching getter in loadPreferences, so
     * an unset key yields the same value whether or not loadPreferences ran. The fields are
     * package-private with no setters, so only code in this package can override them.
     */
    public static class Builder {
        boolean ignoreKeywordsImages    = true;
        boolean ignoreKeywordsVideos    = true;
        boolean ignoreKeywordsOther     = false;
        boolean allowDatesFuture        = false;
        int     parseTolerance          = 60;
        int     toleranceDaysDiff       = 0;
        int     toleranceHoursDiff      = 0;
        int     toleranceMinutesDiff    = 0;
        String  datesOrder              = "";
        boolean useExifTool             = false;
        boolean fixForce                = false;
        boolean fixAutoTimezoneCorrection   = false;
        boolean fixIgnoreTimeChange     = true;
        boolean fixSetUtcDate           = false;
        /**
         * These two flags stay false after fromPreferences, since loadPreferences never assigns
         * them.
         */
        boolean fixScanSubfolders       = false;
        String  parseMask               = "";
        boolean parseOverwrite          = false;
        boolean parseSetExif            = true;
        boolean parseForceExif          = false;
        boolean parseUseModifiedDate    = true;
        boolean parseOnlyWithoutMetadata = false;
        boolean parseExifOnly           = false;
        boolean parseIgnoreTimeChange   = true;
        boolean parseForce              = false;
        boolean parseScanSubfolders     = false;

        /** Populates the fields from the app preferences; the scan-subfolder flags are left unchanged. */
        public Builder loadPreferences(Context context) {
            // SharedPreferences getters throw ClassCastException when a key holds a different
            // type, for example an int under a boolean key, so a mistyped stored value makes this
            // method throw instead of using the default.
            SharedPreferences p = Prefs.getPrefs(context);
            this.ignoreKeywordsImages   = p.getBoolean("fix_ingore_keywords_images", true);
            this.ignoreKeywordsVideos   = p.getBoolean("fix_ingore_keywords_videos", true);
            this.ignoreKeywordsOther    = p.getBoolean("fix_ingore_keywords_other", false);
            this.allowDatesFuture       = p.getBoolean("allow_dates_future", false);
            this.parseTolerance         = p.getInt("parse_tolerance", 60);
            this.toleranceDaysDiff      = p.getInt("tolerance_days_diff", 0);
            this.toleranceHoursDiff     = p.getInt("tolerance_hours_diff", 0);
            this.toleranceMinutesDiff   = p.getInt("tolerance_minutes_diff", 0);
            this.datesOrder             = p.getString("pref_dates_order", "");
            this.useExifTool            = p.getBoolean("use_exif_tool", false);
            this.fixForce               = p.getBoolean("fix_force", false);
            this.fixAutoTimezoneCorrection  = p.getBoolean("fix_auto_timezone_correction_v2", false);
            this.fixIgnoreTimeChange        = p.getBoolean("fix_ignore_time_change", true);
            this.fixSetUtcDate          = p.getBoolean("fix_set_utc_date", false);
            // Preference keys do not follow the field names; this field reads "mask_multiple", so
            // renaming a field never changes which stored value it gets.
            this.parseMask              = p.getString("mask_multiple", "");
            this.parseOverwrite         = p.getBoolean("overwrite", false);
            this.parseSetExif          = p.getBoolean("set_exif", true);
            this.parseForceExif        = p.getBoolean("force_exif", false);
            this.parseUseModifiedDate  = p.getBoolean("use_modified_date", true);
            this.parseOnlyWithoutMetadata = p.getBoolean("parse_only_without_metadata", false);
            this.parseExifOnly          = p.getBoolean("parse_exif_only", false);
            this.parseIgnoreTimeChange   = p.getBoolean("parse_ignore_time_change", true);
            this.parseForce             = p.getBoolean("parse_force", false);
            // Returning the same Builder lets fromPreferences chain build directly after loading.
            return this;
        }

        /**
         * May be called more than once; each call yields a separate instance holding the Builder's
         * current values.
         */
        public TaskerSettings build() { return new TaskerSettings(this); }
    }
}
