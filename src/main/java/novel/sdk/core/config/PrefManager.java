/*
 * A single shared instance binds the app's default SharedPreferences lazily, the first time
 * getInstance runs while AppContext has a context.
 */
package novel.sdk.core.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.novel.reader.base.context.AppContext;

/** The SDK's settings (the default preferences), such as download_story_switch; null before the SDK's start. */
public class PrefManager {
    public static final PrefManager instance = new PrefManager();
    public SharedPreferences mSp;

    public static PrefManager getInstance() {
        // This is tried again on every call until a context exists, so mSp stays null if called
        // too early; once set, it is never replaced.
        if (instance.mSp == null && AppContext.getContext() != null) {
            instance.mSp = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        }
        return instance;
    }
}
