/*
 * Immutable snapshot of the settings for a Tasker-triggered fix or parse run. A Builder starts
 * with hard-coded defaults. readPreferences can overwrite most of them from SharedPreferences, or
 * code in the same package can assign its fields directly. build then copies every field into a
 * new TaskerConfig.
 */
package eu.ralvavik.lansavik.tasker;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.Prefs;

/**
 * Immutable configuration for Tasker-triggered operations.
 */
public final class TaskerConfig {

    public final boolean ignoreKeywordsImages;
    public final boolean ignoreKeywordsVideos;
    public final boolean ignoreKeywordsOther;
    public final boolean allowFutureDates;
    public final int parseTolerance;
    public final int toleranceDaysDiff;
    public final int toleranceHoursDiff;
    public final int toleranceMinutesDiff;
    public final String datesOrder;

    public final boolean useExifTool;

    public final boolean fixForce;
    public final boolean fixAutoTimezone;
    public final boolean fixIgnoreTimeChange;
    public final boolean fixSetUtcDate;
    public final boolean fixScanSubfolders;

    public final String parseMask;
    public final boolean parseOverwrite;
    public final boolean parseSetExif;
    public final boolean parseForceExif;
    public final boolean parseUseModifiedDate;
    public final boolean parseOnlyWithoutMetadata;
    public final boolean parseExifOnly;
    public final boolean parseIgnoreTimeChange;
    public final boolean parseForce;
    public final boolean parseScanSubfolders;

    /** Read the configuration from the current SharedPreferences. */
    public static TaskerConfig fromPreferences(Context context) {
        return new Builder().readPreferences(context).build();
    }

    /**
     * Copies every builder field one by one. The fields are primitives or Strings, so changing the
     * builder after build() leaves an existing config unchanged.
     */
    private TaskerConfig(Builder builder) {
        this.ignoreKeywordsImages = builder.ignoreKeywordsImages;
        this.ignoreKeywordsVideos = builder.ignoreKeywordsVideos;
        this.ignoreKeywordsOther = builder.ignoreKeywordsOther;
        this.allowFutureDates = builder.allowFutureDates;

        this.parseTolerance = builder.parseTolerance;
        this.toleranceDaysDiff = builder.toleranceDaysDiff;
        this.toleranceHoursDiff = builder.toleranceHoursDiff;
        this.toleranceMinutesDiff = builder.toleranceMinutesDiff;
        this.datesOrder = builder.datesOrder;
        this.useExifTool = builder.useExifTool;

        this.fixForce = builder.fixForce;
        this.fixAutoTimezone = builder.fixAutoTimezone;
        this.fixIgnoreTimeChange = builder.fixIgnoreTimeChange;
        this.fixSetUtcDate = builder.fixSetUtcDate;
        this.fixScanSubfolders = builder.fixScanSubfolders;

        this.parseMask = builder.parseMask;
        this.parseOverwrite = builder.parseOverwrite;
        this.parseSetExif = builder.parseSetExif;
        this.parseForceExif = builder.parseForceExif;
        this.parseUseModifiedDate = builder.parseUseModifiedDate;
        this.parseOnlyWithoutMetadata = builder.parseOnlyWithoutMetadata;
        this.parseExifOnly = builder.parseExifOnly;
        this.parseIgnoreTimeChange = builder.parseIgnoreTimeChange;
        this.parseForce = builder.parseForce;
        this.parseScanSubfolders = builder.parseScanSubfolders;
    }

    /**
     * Fields are package-private so code in this package, such as the Tasker fire receiver, can
     * set them directly instead of through setters. build() may be called more than once, and each
     * call yields an independent config.
     */
    public static class Builder {
        boolean ignoreKeywordsImages = true;
        boolean ignoreKeywordsVideos = true;
        boolean ignoreKeywordsOther = false;
        boolean allowFutureDates = false;

        int parseTolerance = 60;
        int toleranceDaysDiff = 0;
        int toleranceHoursDiff = 0;
        int toleranceMinutesDiff = 0;
        String datesOrder = "";
        boolean useExifTool = false;

        boolean fixForce = false;
        boolean fixAutoTimezone = false;
        boolean fixIgnoreTimeChange = true;
        boolean fixSetUtcDate = false;
        boolean fixScanSubfolders = false;

        String parseMask = "";
        boolean parseOverwrite = false;
        boolean parseSetExif = true;
        boolean parseForceExif = false;
        boolean parseUseModifiedDate = true;
        boolean parseOnlyWithoutMetadata = false;
        boolean parseExifOnly = false;
        boolean parseIgnoreTimeChange = true;
        boolean parseForce = false;
        boolean parseScanSubfolders = false;

        public Builder() {}

        /**
         * Every preference default matches the builder's own default for that field, so a missing
         * key leaves the field as a fresh builder would have it. For example, with no "set_exif"
         * entry, parseSetExif stays true. Keys are used exactly as spelled here and must match the
         * ones stored in the preferences.
         */
        public Builder readPreferences(Context context) {
            SharedPreferences prefs = Prefs.getPrefs(context);

            ignoreKeywordsImages = prefs.getBoolean("fix_ingore_keywords_images", true);
            ignoreKeywordsVideos = prefs.getBoolean("fix_ingore_keywords_videos", true);
            ignoreKeywordsOther = prefs.getBoolean("fix_ingore_keywords_other", false);
            allowFutureDates = prefs.getBoolean("allow_dates_future", false);

            // getInt throws ClassCastException if the key exists but was stored as a different
            // type, so these keys must hold ints.
            parseTolerance = prefs.getInt("parse_tolerance", 60);
            toleranceDaysDiff = prefs.getInt("tolerance_days_diff", 0);
            toleranceHoursDiff = prefs.getInt("tolerance_hours_diff", 0);
            toleranceMinutesDiff = prefs.getInt("tolerance_minutes_diff", 0);
            datesOrder = prefs.getString("pref_dates_order", "");
            useExifTool = prefs.getBoolean("use_exif_tool", false);

            fixForce = prefs.getBoolean("fix_force", false);
            // fixAutoTimezone takes its value from the key with the _v2 suffix, not from a key
            // named after the field.
            fixAutoTimezone = prefs.getBoolean("fix_auto_timezone_correction_v2", false);
            fixIgnoreTimeChange = prefs.getBoolean("fix_ignore_time_change", true);
            fixSetUtcDate = prefs.getBoolean("fix_set_utc_date", false);

            parseMask = prefs.getString("mask_multiple", "");
            parseOverwrite = prefs.getBoolean("overwrite", false);
            parseSetExif = prefs.getBoolean("set_exif", true);
            parseForceExif = prefs.getBoolean("force_exif", false);
            parseUseModifiedDate = prefs.getBoolean("use_modified_date", true);
            parseOnlyWithoutMetadata = prefs.getBoolean("parse_only_without_metadata", false);
            parseExifOnly = prefs.getBoolean("parse_exif_only", false);
            parseIgnoreTimeChange = prefs.getBoolean("parse_ignore_time_change", true);
            parseForce = prefs.getBoolean("parse_force", false);
            // Neither fixScanSubfolders nor parseScanSubfolders is read here, so both keep the
            // value the builder already held, which is false for a fresh builder. Returning this
            // allows the chained build() call used in fromPreferences.
            return this;
        }

        public TaskerConfig build() {
            return new TaskerConfig(this);
        }
    }
}
