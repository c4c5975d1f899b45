/*
 * Inserts a batch of chapter pages into the adapter's page list when run. The first item's
 * chapterIndex stands for the whole batch. The task clears that chapter's old pages and stops if
 * the adapter still holds a ready copy of it. Otherwise it asks the adapter where the batch
 * belongs, splices it in there and reports the inserted range. Unless ads are disabled, it then
 * schedules a refresh, inserts the operate banner and requests the next page.
 */
package app.reader.task2;

import java.util.List;

import novel.util.text.builder.PreferenceReader;
import app.novel.sdk.reader.view.NovelLog;
import app.reader.page.model.ItemData;

public class AddChaptersTask implements Runnable {
    public final LiteReaderRcvAdapter adapter;
    public final List chapters;

    public AddChaptersTask(LiteReaderRcvAdapter adapter, List chapters) {
        this.adapter = adapter;
        this.chapters = chapters;
    }

    @Override
    public void run() {
        // The list must be non-empty and hold ItemData, because only the first item is read to
        // choose the chapter for the whole batch.
        int index = ((ItemData) chapters.get(0)).chapterIndex;
        LiteReaderRcvAdapter.clearChapterPages(adapter, index);

        if (adapter.containsReadyChapter(index)) {
            NovelLog.log("LiteReaderRcvAdapter", new StringBuilder().append("addListData return because chapter index:").append(index).append(" is exist").toString());
            return;
        }

        int insertPos = adapter.findInsertIndex((ItemData) chapters.get(0));
        NovelLog.log("LiteReaderRcvAdapter", PreferenceReader.builder("addListData", insertPos, "-").append(((ItemData) chapters.get(0)).chapterIndex).append("-").append(((ItemData) chapters.get(0)).pageIndex).append("-").append(chapters.size()).toString());

        // addAll accepts positions from 0 to size inclusive, so a position equal to the size
        // appends: with 10 pages, insertPos 10 adds after the last one.
        if (adapter.pageList == null || insertPos < 0 || insertPos > adapter.pageList.size()) {
            return;
        }

        // The list is changed before the notify call so the adapter already reports the new item
        // count when the RecyclerView asks.
        adapter.pageList.addAll(insertPos, chapters);
        if (insertPos == 0) {
            adapter.notifyItemRangeInserted(0, chapters.size());
        } else {
            adapter.notifyItemRangeInserted(insertPos, chapters.size());
        }

        if (!adapter.adsDisabled) {
            adapter.scheduleRefresh();
            adapter.insertOperateBanner();
            adapter.requestNextPage();
        }
    }
}
