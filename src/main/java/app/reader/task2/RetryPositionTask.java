/*
 * Runnable run after a failed load: it finds the page for the request's chapter and text among the
 * pages already held, moves there, reports it to the listener, then applies any pending jump.
 */
package app.reader.task2;

import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

public class RetryPositionTask implements Runnable {

    public final PageRequest owner;

    public RetryPositionTask(PageRequest request) {
        this.owner = request;
    }

    @Override
    public void run() {
        int pageIndex = LiteReaderView.findPageIndex(owner.view, owner.chapter, owner.text);
        LiteReaderView.setPageIndex(owner.view, pageIndex);
        if (owner.listener != null) {
            owner.listener.onPageLoaded(owner.chapter, pageIndex);
        }

        if (LiteReaderView.hasPendingJump(owner.view)) {
            LiteReaderView.applyPendingJump(owner.view);
        }

    }

}
