/*
 * Empties the adapter's page list, reports the removal, then passes the new chapter list to
 * replacePages.
 */
package app.reader.task2;

import java.util.List;

public class ClearAndAddTask implements Runnable {
    public final LiteReaderRcvAdapter adapter;
    public final List newChapters;

    public ClearAndAddTask(LiteReaderRcvAdapter adapter, List chapters) {
        this.adapter = adapter;
        this.newChapters = chapters;
    }

    @Override
    public void run() {
        if (adapter.pageList == null) {
            return;
        }
        // The size is read before clear() so the removal covers the old count: 12 pages give
        // notifyItemRangeRemoved(0, 12).
        int size = adapter.pageList.size();
        adapter.pageList.clear();
        adapter.notifyItemRangeRemoved(0, size);
        adapter.replacePages(newChapters);
    }
}
