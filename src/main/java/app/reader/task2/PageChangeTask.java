/*
 * Runnable that forwards a page index and offset to the activity's page change listener.
 */
package app.reader.task2;

import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;

public class PageChangeTask implements Runnable {

    public final LiteReaderActivity activity;
    public final int page;
    public final int offset;

    public PageChangeTask(LiteReaderActivity activity, int page, int offset) {
        this.activity = activity;
        this.page = page;
        this.offset = offset;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it is built; if none is set then, the
        // change is dropped.
        if (LiteReaderActivity.getPageChangeListener(activity) != null) {
            LiteReaderActivity.getPageChangeListener(activity).onPageChange(page, offset);
        }
    }

}
