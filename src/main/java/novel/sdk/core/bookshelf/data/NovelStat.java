/*
 * Every method forwards to ActivityHolder.onEvent with "novel" first and fills the other six slots
 * in a fixed order, with unused slots null.
 */
package novel.sdk.core.bookshelf.data;

import novel.bookshelf.reward.ActivityHolder;

/**
 * Statistics of shelf actions on books and of the book store's pages.
 */
public class NovelStat {
    /**
     * Sends the action (for example "remove_novel") done on the page, with the stat source of the
     * home screen and the book's extra field.
     */
    public static void record(String action, String page, String source, String extra) {
        // The slots are type, page, value, source, extra; here those are action, page, source and
        // extra in that order, and the last two slots are always null.
        ActivityHolder.onEvent("novel", action, page, source, extra, null, null);
    }

    /** The home's store switched to a page (1000 plus its position, or the page id asked for). */
    public static void reportTabSwitch(String source, int tabIndex) {
        // The tab index is sent as text in the sixth slot: index 1002 becomes "1002".
        ActivityHolder.onEvent("novel", "click", "book_store", "tab_switch", source, String.valueOf(tabIndex), null);
    }

    public static void reportTabShow(String source, int tabIndex) {
        // Same layout as the switch event, with type show and value tab.
        ActivityHolder.onEvent("novel", "show", "book_store", "tab", source, String.valueOf(tabIndex), null);
    }

    /** An action on a guide of the shelf (for example "click" on "read_task"). */
    public static void event(String type, String page, String value) {
        // The value goes in the fourth slot; the remaining slots stay null.
        ActivityHolder.onEvent("novel", type, page, value, null, null, null);
    }

    /** A tap on an item of the reader's menu. */
    public static void logClickMenu(String item) {
        // Page "reader_menu" with the item as value; the remaining slots stay null.
        ActivityHolder.onEvent("novel", "click", "reader_menu", item, null, null, null);
    }

    /** A page shown between chapters in the reader. */
    public static void logIntervalPage(String page) {
        // Page "reader_interval" with the page as value; the remaining slots stay null.
        ActivityHolder.onEvent("novel", "show", "reader_interval", page, null, null, null);
    }
}
