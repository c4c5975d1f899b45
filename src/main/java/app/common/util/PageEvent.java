/*
 * Logs the page index as a decimal string through NovelStat, e.g. index 12 is logged as "12"; the
 * index is fixed when the event is created.
 */
package app.common.util;

import novel.sdk.core.bookshelf.data.NovelStat;

/** Reports that a page was reached by a turn (run on the reader's worker thread). */
public class PageEvent implements Runnable {
    public final int pageIndex;

    public PageEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        NovelStat.logIntervalPage(String.valueOf(pageIndex));
    }
}
