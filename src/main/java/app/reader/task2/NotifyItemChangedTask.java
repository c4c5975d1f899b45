/*
 * Rebinds the adapter's top loading item at the index it holds in the page list when the task
 * runs.
 */
package app.reader.task2;

public class NotifyItemChangedTask implements Runnable {
    public final LiteReaderRcvAdapter adapter;
    public NotifyItemChangedTask(LiteReaderRcvAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyItemChanged(adapter.pageList.indexOf(adapter.topLoadingItem));
    }
}
