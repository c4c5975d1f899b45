/*
 * Scans the page list from the end for the chapter's last page and inserts an ad clone right after
 * it.
 */
package app.reader.task2;

import app.reader.page.model.ItemData;

/** Puts an ad page after a chapter's last page, once. */
public class FillAdPageTask implements Runnable {
    public final LiteReaderRcvAdapter adapter;
    public final int chapter;

    public FillAdPageTask(LiteReaderRcvAdapter adapter, int chapter) {
        this.adapter = adapter;
        this.chapter = chapter;
    }

    @Override
    public void run() {
        // Scanning backwards reaches the chapter's end page near the tail first; the first match
        // ends the run, whether an ad was added or not.
        for (int i = adapter.pageList.size() - 1; i >= 0; i--) {
            ItemData page = adapter.pageList.get(i);
            if (page.chapterIndex == chapter && page.isEndPageInChapter()) {
                ItemData ad = adapter.cloneAsAdPage(page);
                // containsPage stops a second run from adding a duplicate ad. For example, an end
                // page at index 7 puts the ad at index 8.
                if (!adapter.containsPage(ad)) {
                    adapter.pageList.add(i + 1, ad);
                    adapter.notifyItemInserted(i + 1);
                }
                return;
            }
        }
    }
}
