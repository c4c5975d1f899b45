/*
 * Inserts a loaded chapter's pages where the adapter says they belong and skips chapters already
 * ready. It then shows the page that matches the result's chapter item.
 */
package app.reader.task2;

import java.util.List;

import app.reader.page.model.ItemData;

/**
 * Puts a chapter loaded above the pages before them; the list then shows the chapter's last page,
 * where the reading came from.
 */
public class LoadPagesTask implements Runnable {
    public final LiteReaderRcvAdapter adapter;
    public final List<ItemData> pages;
    public final ChapterLoadResult result;

    public LoadPagesTask(LiteReaderRcvAdapter adapter, List<ItemData> pages, ChapterLoadResult result) {
        this.adapter = adapter;
        this.pages = pages;
        this.result = result;
    }

    @Override
    public void run() {
        // The first page's chapter decides both the duplicate check and the placement, so pages
        // must be non-empty and all from one chapter.
        if (adapter.containsReadyChapter(pages.get(0).chapterIndex)) {
            return;
        }
        // A negative index from findInsertIndex becomes 0, which puts the pages at the top.
        int at = Math.max(0, adapter.findInsertIndex(pages.get(0)));
        adapter.pageList.addAll(at, pages);
        adapter.notifyItemRangeInserted(at, pages.size());
        int last = adapter.pageList.indexOf(result.chapter);
        if (last >= 0) {
            new ChapterPageShowTask(result, last).run();
        }
    }
}
