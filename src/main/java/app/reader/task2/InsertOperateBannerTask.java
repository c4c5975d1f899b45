/*
 * Runnable wrapper, so the adapter's insertBannerIfMissing can be posted and run later.
 */
package app.reader.task2;

/** Puts the operation banner above the first chapter, when it is not there yet. */
public class InsertOperateBannerTask implements Runnable {
    public final LiteReaderRcvAdapter adapter;

    public InsertOperateBannerTask(LiteReaderRcvAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.insertBannerIfMissing();
    }
}
