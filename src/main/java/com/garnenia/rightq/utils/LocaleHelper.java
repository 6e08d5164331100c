/*
 * Stores one language code under a single preference key and turns a Context into one whose
 * resources use a given language. onAttach reads the stored code and falls back to a default;
 * setLocale writes the code and applies it; initialize only applies it. Applying is not limited to
 * the returned context: it also changes the JVM default locale and the passed context's own
 * Resources.
 */
package com.garnenia.rightq.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the app's language in the default preferences and hands out contexts whose resources are
 * in a given language. getLanguage answers "" while no language was saved.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context) {
        // Falls back to the current default language, which earlier initialize calls may already
        // have changed.
        return onAttach(context, Locale.getDefault().getLanguage());
    }

    /**
     * Wraps a base context in the saved language, or in defaultLanguage when none is saved.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        String language = getLanguage(context);
        return initialize(context, language.isEmpty() ? defaultLanguage : language);
    }

    public static String getLanguage(Context context) {
        return preferences(context).getString(SELECTED_LANGUAGE, "");
    }

    /**
     * Saves the language, then switches the context's resources to it.
     */
    public static Context setLocale(Context context, String language) {
        // apply writes in the background, but getLanguage reads the in-memory preferences, so the
        // new value is seen at once.
        preferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        return initialize(context, language);
    }

    /**
     * Returns a context whose resources are in the given language, without saving it.
     */
    @SuppressWarnings("deprecation")
    public static Context initialize(Context context, String language) {
        // A bare code such as "fr" gives a language-only locale with no country.
        Locale locale = new Locale(language);
        // Changing the default also affects code that relies on Locale.getDefault(), such as
        // toLowerCase() with no arguments.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // Updates the existing Resources in place, so the caller's context switches too;
        // createConfigurationContext then builds a separate context with the same configuration.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
