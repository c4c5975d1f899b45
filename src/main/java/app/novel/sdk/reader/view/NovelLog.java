/*
 * A thin wrapper over android.util.Log. Debug and info lines go through log and appear only when
 * AppContext.debug is true, while warn and error lines are always written.
 */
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

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void info(String tag, String message) {
        log(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Uses the fixed tag "NovelLog".
     */
    public static void error(String message) {
        Log.e("NovelLog", message);
    }

    /** A debug line made of a label and a value. */
    public static void debugLog(String label, String value, String tag) {
        // No separator is added: label "count=" and value "3" give "count=3". The tag is the last
        // argument here, unlike in the other methods.
        log(tag, label + value);
    }

    /** A failure that was caught and got over. */
    public static void log(Throwable e) {
        // Always written, with the throwable's stack trace, under the tag "NovelLog".
        Log.w("NovelLog", e);
    }
}
