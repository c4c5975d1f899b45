/*
 * Walks the whole list and rebinds each row whose state is AD, with one notifyItemChanged per ad
 * row, leaving every other row alone.
 */
package app.reader.task2;

import app.reader.page.model.ItemData;
import app.reader.page.model.ItemState;

/** The ad pages are bound again, as new pages came in. */
public class RefreshAdTask implements Runnable {
    public final LiteReaderRcvAdapter adapter;

    public RefreshAdTask(LiteReaderRcvAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        for (int i = 0; i < adapter.pageList.size(); i++) {
            ItemData page = adapter.pageList.get(i);
            if (page.state == ItemState.AD) {
                adapter.notifyItemChanged(i);
            }
        }
    }
}
