/*
 * Forwards type, page and value to the shared event reporter; the three trailing arguments are
 * always null.
 */
package app.novel.reader.core;

import novel.bookshelf.reward.ActivityHolder;

/** The reader's statistics events, from "novel". */
public class StatisticsUtils {
    public static void logEvent(String type, String page, String value) {
        ActivityHolder.onEvent("novel", type, page, value, null, null, null);
    }
}
