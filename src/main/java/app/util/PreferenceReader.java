/*
 * Reads string values from the private "novel_flags" preferences of the app context, and wraps
 * text in a builder.
 */
package app.util;

import android.content.Context;

import app.novel.reader.base.context.AppContext;

/**
 * Reads the novel SDK's flags stored under a numeric key.
 */
public class PreferenceReader {
    public static String getString(int key, String defValue) {
        // The int key becomes its decimal string, so key 12 reads "12"; defValue comes back when
        // the key is absent.
        return AppContext.getContext().getSharedPreferences("novel_flags", Context.MODE_PRIVATE).getString(String.valueOf(key), defValue);
    }

    /** A builder that starts with the text. */
    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }
}
