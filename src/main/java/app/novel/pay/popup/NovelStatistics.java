/*
 * Static statistics values shared across the reader, plus a helper that forwards clicks to
 * ActivityHolder.onEvent.
 */
package app.novel.pay.popup;

import novel.bookshelf.reward.ActivityHolder;

/** The page and value the reader's statistics are sent under, and clicks on its settings. */
public class NovelStatistics {
    /**
     * A mutable static with a default; getPage returns whatever value was last assigned.
     */
    public static String page = "reader";
    /** The source of a purchase made on a book's detail page. */
    public static final String SOURCE_DETAIL = "detail";
    public static String statValue = "";
    /** The entrance the last story download came from. */
    public static String fromAction;

    public static void setFromAction(String action) {
        fromAction = action;
    }

    public static String getPage() {
        return page;
    }

    public static void reportClick(String pageName, String value, String type) {
        // The first argument is always "novel" with the type after it, and the last three are
        // passed as null.
        ActivityHolder.onEvent("novel", type, pageName, value, null, null, null);
    }
}
