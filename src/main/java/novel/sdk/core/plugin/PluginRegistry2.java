package novel.sdk.core.plugin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reader plugin state of each book, kept by gid in the "novel_plugin_status" preferences.
 */
public class PluginRegistry2 {
    public final SharedPreferences prefs;

    public PluginRegistry2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("novel_plugin_status", Context.MODE_PRIVATE);
    }

    public static PluginRegistry2 from(Context context) {
        return new PluginRegistry2(context);
    }

    public void setStatus(String gid, int status) {
        prefs.edit().putInt(gid, status).apply();
    }
}
