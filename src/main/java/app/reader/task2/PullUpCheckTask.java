/*
 * Runs after scrolling stops: if the adapter exists and the layout manager shows the list's
 * bottom, it sets the pull-up helper's status to 1 and asks the endless listener for more.
 */
package app.reader.task2;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

/** Once the list rests: at its end, the next chapter is loaded. */
public class PullUpCheckTask implements Runnable {
    public final PageScrollListener listener;

    public PullUpCheckTask(PageScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LiteReaderView view = listener.readerView;
        LiteReaderRcvAdapter adapter = LiteReaderView.getReaderAdapter(view);
        // The cast requires the recycler's layout manager to be a LinearLayoutManager.
        if (adapter != null && adapter.isAtBottom((LinearLayoutManager) LiteReaderView.getRecyclerView(view).getLayoutManager())) {
            LiteReaderView.getPullUpHelper(view).status = 1;
            view.endlessListener.loadMore();
        }
    }
}
