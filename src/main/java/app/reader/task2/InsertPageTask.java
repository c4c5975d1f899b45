/*
 * Inserts one page at a clamped index, then, if asked, rebinds every row from there to the end.
 */
package app.reader.task2;

import app.reader.page.model.ItemData;

/** Puts a page into the list at an index (a loading row, a banner, a recommend ...). */
public class InsertPageTask implements Runnable {
    public final LiteReaderRcvAdapter adapter;
    public final ItemData page;
    public final int index;
    public final boolean notify;

    public InsertPageTask(LiteReaderRcvAdapter adapter, ItemData page, int index, boolean notify) {
        this.adapter = adapter;
        this.page = page;
        this.index = index;
        this.notify = notify;
    }

    @Override
    public void run() {
        // Clamped into 0..size: with 6 pages, index 10 appends at 6 and -2 inserts at 0.
        int at = Math.max(0, Math.min(index, adapter.pageList.size()));
        adapter.pageList.add(at, page);
        adapter.notifyItemInserted(at);
        if (notify) {
            // The rows after the insert have moved, so notify also asks them to rebind their
            // content.
            adapter.notifyItemRangeChanged(at, adapter.pageList.size() - at);
        }
    }
}
