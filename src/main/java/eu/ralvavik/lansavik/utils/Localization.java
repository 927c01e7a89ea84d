/*
 * Builds the list of selectable interface languages and produces a Context whose resources follow
 * the saved language choice. getAppLanguages returns tag/name pairs, with an empty tag first
 * standing for the device default. updateResources reads the "selected_language" preference, falls
 * back to the device's primary language when it is empty, and returns a new configuration context.
 */
package eu.ralvavik.lansavik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import eu.ralvavik.lansavik.R;

import app.util.Prefs;

import java.util.ArrayList;
import java.util.Locale;

public class Localization {
    /**
     * Each code is parsed with Locale.forLanguageTag, so regional variants must use a hyphen, as
     * in "pt-PT".
     */
    public static ArrayList<Pair<String, String>> getAppLanguages(Context context) {
        ArrayList<String> languageCodes = new ArrayList<String>();
        languageCodes.add("ar");
        languageCodes.add("de");
        languageCodes.add("en");
        languageCodes.add("el"); // Greek
        languageCodes.add("es");
        languageCodes.add("fr");
        languageCodes.add("hi"); // Hindi
        languageCodes.add("in"); // Indonesian
        languageCodes.add("it");
        languageCodes.add("ja");
        languageCodes.add("ko");
        languageCodes.add("nl");
        languageCodes.add("pl"); // Polish
        languageCodes.add("pt-PT");
        languageCodes.add("ru");
        languageCodes.add("tr");
        languageCodes.add("zh"); // Chinese
        languageCodes.add("zh-TW");
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Configuration conf = context.getResources().getConfiguration();
        Locale currentLocale = new Locale(conf.getLocales().get(0).getLanguage());
        Context c = context.createConfigurationContext(conf);
        String rate = context.getResources().getString(R.string.rate);
        ArrayList<Pair<String, String>> languages = new ArrayList<>();
        // First element is default, just an empty string.
        languages.add(new Pair("", "Default"));
        ArrayList<String> languageNames = new ArrayList<>();
        // For example, "de" yields the pair ("de", "Deutsch"), because getDisplayName is given the
        // locale itself.
        for (String languageCode: languageCodes) {
            // Each language name is shown in that language itself
            Locale language = Locale.forLanguageTag(languageCode);
            // The full tag is kept, so "pt-PT" and "zh-TW" stay distinct from "pt" and "zh".
            languages.add(new Pair(languageCode, language.getDisplayName(language)));
        }
        return languages;
    }

    public static Context updateResources(Context context) {
        SharedPreferences sharedPref = Prefs.getPrefs(context);
        // Defaults to empty when nothing is saved, which sends control to the device-locale
        // branch.
        String language = sharedPref.getString("selected_language", "");

        Locale locale;
        Configuration conf = context.getResources().getConfiguration();
        if (!TextUtils.isEmpty(language)) {
            locale = Locale.forLanguageTag(language);
        } else {
            // Only the language of the first configured locale is kept, so a device set to en-GB
            // gives plain "en".
            locale = new Locale(conf.getLocales().get(0).getLanguage());
        }

        // Works on a copy, so other settings carry over and the context's own configuration is
        // left untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // This gives "ar" a right-to-left layout.
        configuration.setLayoutDirection(locale);

        // Callers must use the returned context to get localized resources.
        return context.createConfigurationContext(configuration);
    }
}
