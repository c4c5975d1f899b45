package novel.sdk.core.bookshelf.data;

import novel.bookshelf.reward.ActivityHolder;

/**
 * Statistics of shelf actions on books.
 */
public class NovelStat {
    /**
     * Sends the action (for example "remove_novel") done on the page, with the stat source of the
     * home screen and the book's extra field.
     */
    public static void record(String action, String page, String source, String extra) {
        ActivityHolder.onEvent("novel", action, page, source, extra, null, null);
    }
}
