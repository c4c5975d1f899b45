/*
 * Applies loaded page items to the reader view for one PageRequest. Without a recycler view it
 * reports error -4 and stops. Otherwise it hides the loading indicator and replaces or appends the
 * items in the page manager. It then moves to the page matching the request's chapter and text,
 * resolves any pending jump, and tells the listener and the view that the page is ready.
 */
package app.reader.task2;

import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;
import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

import java.util.List;

import app.common.util.ReaderUtility;

public class PageDataTask implements Runnable {

    public final PageRequest owner;
    public final List items;

    public PageDataTask(PageRequest request, List list) {
        this.owner = request;
        this.items = list;
    }

    @Override
    public void run() {
        if (LiteReaderView.getRecyclerView(owner.view) == null) {
            if (owner.listener != null) {
                owner.listener.onError(-4, "recyclerView is null");
                if (LiteReaderView.hasPendingJump(owner.view)) {
                    LiteReaderView.applyPendingJump(owner.view);
                }
            }
            return;
        }

        LiteReaderActivity activity = ReaderUtility.getLiteReaderActivity();
        if (activity != null) {
            activity.hideLoading();
        }

        // Modes 1 and 4 always take the appendData path
        if (Math.abs(owner.position - owner.chapter) <= 1 && (owner.mode != 1 && owner.mode != 4)) {
            // Example: position 10, chapter 11 and mode 0 give a distance of 1 and replace;
            // chapter 13 gives 3 and appends.
            LiteReaderView.getPageManager(owner.view).replaceData(items);
        } else {
            LiteReaderView.getPageManager(owner.view).appendData(items);
        }

        int pageIndex = LiteReaderView.findPageIndex(owner.view, owner.chapter, owner.text);
        LiteReaderView.setPageIndex(owner.view, pageIndex);

        if (LiteReaderView.hasPendingJump(owner.view)) {
            LiteReaderView.setChapterIndex(owner.view, LiteReaderView.getChapterIndex(owner.view));
            // With a pending jump, the page manager resolves the found index, but the listener
            // below still gets the unresolved one.
            LiteReaderView.setPageIndex(owner.view, LiteReaderView.getPageManager(owner.view).resolvePageIndex(pageIndex));
        }

        if (owner.listener != null) {
            owner.listener.onPageLoaded(owner.chapter, pageIndex);
        }
        LiteReaderView.notifyPageReady(owner.view);
    }

}
