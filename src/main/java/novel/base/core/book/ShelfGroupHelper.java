/*
 * Sends one group-list statistics event when a download is cancelled.
 */
package novel.base.core.book;

import novel.bookshelf.reward.ActivityHolder;

/**
 * Statistics of a shelf group's list.
 */
public class ShelfGroupHelper {
    /**
     * Records that the download of book gid, titled title, was cancelled.
     */
    public static void reportCancel(String gid, String title) {
        // gid is the source field and title is the ext field; extra is null.
        ActivityHolder.onEvent("novel", "click", "group_detail", "cancel_download", gid, title, null);
    }
}
