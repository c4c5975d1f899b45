/*
 * Checks the last item in the list and, when it closes the book's final chapter, asks the adapter
 * to fill the gap after it.
 */
package app.reader.task2;

import app.reader.lite.core.page.task.ChapterDataChecker;
import app.reader.page.model.ItemData;

/**
 * After new pages: when the list now ends with the last page of the book's last chapter, the
 * book recommends follow it.
 */
public class ScheduleNextPageTask implements Runnable {
    public final LiteReaderRcvAdapter adapter;

    public ScheduleNextPageTask(LiteReaderRcvAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        int last = adapter.pageList.size() - 1;
        ItemData page = adapter.getPage(last);
        // All three checks must hold: a page exists, it ends its chapter, and that chapter is the
        // book's last.
        if (page != null && page.isEndPageInChapter() && ChapterDataChecker.isEndChapter(page.chapter)) {
            adapter.fillGapAfter(adapter.pageList, last);
        }
    }
}
