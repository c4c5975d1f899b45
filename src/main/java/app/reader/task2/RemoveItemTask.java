/*
 * Removes the top loading item from the page list and reports its removal at that index.
 */
package app.reader.task2;

public class RemoveItemTask implements Runnable {
    public final LiteReaderRcvAdapter adapter;

    public RemoveItemTask(LiteReaderRcvAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        int topLoadingIndex = adapter.pageList.indexOf(adapter.topLoadingItem);
        // indexOf returns -1 when the item is not in the list, and then nothing changes.
        if (topLoadingIndex >= 0) {
            adapter.pageList.remove(topLoadingIndex);
            adapter.notifyItemRemoved(topLoadingIndex);
        }
    }
}
