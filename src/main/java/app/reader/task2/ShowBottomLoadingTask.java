/*
 * Rebinds the bottom loading row in place if it is in the list, so its view shows whatever state
 * the item now holds.
 */
package app.reader.task2;

/** The bottom loading row shows its new state (loading again, or its error). */
public class ShowBottomLoadingTask implements Runnable {
    public final LiteReaderRcvAdapter adapter;

    public ShowBottomLoadingTask(LiteReaderRcvAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        int index = adapter.pageList.indexOf(adapter.bottomLoadingItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }
}
