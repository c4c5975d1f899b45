/*
 * Thin static forwards to ActivityHolder. Page and ad events go to onEvent, and clicks go to
 * logClick with every argument in order.
 */
package novel.sdk.core.reader.feature.helper;

import novel.bookshelf.reward.ActivityHolder;

/** The reader's statistics of pages and ads shown and clicked. */
public class ReaderStatistics {
    public static void reportPageEvent(String from, String type, String page, String value, String ext) {
        // source and extra go as null, and ext keeps its place as the sixth argument.
        ActivityHolder.onEvent(from, type, page, value, null, ext, null);
    }

    public static void reportAdEvent(String from, String type, String page, String value, String source, String ext, String extra) {
        ActivityHolder.onEvent(from, type, page, value, source, ext, extra);
    }

    /** A click on a page; the last field is not reported. */
    public static void reportEvent(String from, String type, String page, String value, String source, String ext, String extra, String unused) {
        ActivityHolder.logClick(from, type, page, value, source, ext, extra, unused);
    }
}
