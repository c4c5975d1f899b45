package app.novel.sdk.reader.view;

import android.util.Log;

import app.novel.reader.base.context.AppContext;

/**
 * Debug log of the novel SDK.
 */
public class NovelLog {
    public static void log(String tag, String message) {
        if (AppContext.debug) {
            Log.d(tag, message);
        }
    }
}
