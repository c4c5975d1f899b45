/*
 * get opens the named file through AppContext, which must already hold a context. Each call wraps
 * the file in a new store.
 */
package novel.sdk.core.business.service.config.storage.prefs.impl;

import android.content.Context;
import android.content.SharedPreferences;

import app.novel.reader.base.context.AppContext;

/**
 * One named SharedPreferences file of the novel SDK.
 */
public class PreferenceStore {
    public final SharedPreferences prefs;

    public PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PreferenceStore get(String name) {
        return new PreferenceStore(AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void putBoolean(String key, boolean value) {
        // apply changes the in-memory values at once and writes to disk in the background,
        // reporting no failure.
        prefs.edit().putBoolean(key, value).apply();
    }
}
