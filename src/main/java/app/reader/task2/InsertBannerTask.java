/*
 * Rebinds every row with notifyDataSetChanged, since an insert at the top shifts all positions.
 */
package app.reader.task2;

/** The banner went in at the top: the rows are bound again. */
public class InsertBannerTask implements Runnable {
    public final LiteReaderRcvAdapter adapter;

    public InsertBannerTask(LiteReaderRcvAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
