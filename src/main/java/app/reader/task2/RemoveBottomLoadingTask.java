/*
 * Finds the adapter's bottom loading item with indexOf, which matches by equals, and removes that
 * row with notifyItemRemoved. If the item is not in the list, nothing happens.
 */
package app.reader.task2;

/** The bottom loading row leaves the list. */
public class RemoveBottomLoadingTask implements Runnable {
    public final LiteReaderRcvAdapter adapter;

    public RemoveBottomLoadingTask(LiteReaderRcvAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        int index = adapter.pageList.indexOf(adapter.bottomLoadingItem);
        if (index >= 0) {
            adapter.pageList.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }
}
