/*
 * Asks the adapter to rebind the top loading item at the position it holds in the page list when
 * the task runs.
 */
package app.reader.task2;

public class NotifyItemChangedRunnable implements Runnable {
    public final LiteReaderRcvAdapter adapter;

    public NotifyItemChangedRunnable(LiteReaderRcvAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The index is looked up when the task runs, not when it is built, so earlier inserts or
        // removals are taken into account.
        adapter.notifyItemChanged(adapter.pageList.indexOf(adapter.topLoadingItem));
    }
}
