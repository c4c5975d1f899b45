/*
 * Reads one string from the app's default shared preferences, taking the context from AppContext;
 * the default comes back when the key is absent.
 */
package app.common.pref;

import android.preference.PreferenceManager;

import app.novel.reader.base.context.AppContext;

/**
 * Reads the novel SDK's default shared preferences.
 */
public class PreferenceReader {
    public static String readPref(String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getString(key, defValue);
    }
}
