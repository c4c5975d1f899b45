/*
 * The single instance is made eagerly, and its field reads AppContext.getContext() then, so the
 * app context must be ready before first use. Each putBoolean opens the preferences and applies
 * the edit asynchronously.
 */
package engine.novel.novel.engine;

import android.content.Context;

import app.novel.reader.base.context.AppContext;

/** The reader's settings, kept in its preferences ("NOVEL_SP_READER"). */
public class AppSettings {
    static final AppSettings instance = new AppSettings();
    public final Context context = AppContext.getContext();

    public static AppSettings getInstance() {
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        context.getSharedPreferences("NOVEL_SP_READER", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
