/*
 * Receives the outcome of a forward chapter load started by EndlessScrollListener.loadMore. Both
 * outcomes first clear the view's loading-more flag so a later loadMore can start again. On
 * failure the bottom loading item switches to its error state. On success with pages, the adapter
 * replaces its pages and the bottom loading item is removed.
 */
package app.reader.task2;

import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

import java.util.List;

import app.reader.lite.view.ChapterLoadListener;
import app.reader.page.model.ItemData;

public class ChapterLoadCallback implements ChapterLoadListener {
    public final ReaderEndlessScrollListener owner;

    public ChapterLoadCallback(ReaderEndlessScrollListener listener) {
        this.owner = listener;
    }

    @Override
    public void onFailure(String error) {
        // The flag is cleared before the adapter check, so it is reset even when the adapter is
        // gone.
        LiteReaderView.setLoadingMore(owner.readerView, false);
        if (LiteReaderView.getReaderAdapter(owner.readerView) == null) {
            return;
        }
        LiteReaderView.getReaderAdapter(owner.readerView).updateBottomLoading(LoadingAction.error);
    }

    @Override
    public void onSuccess(List<ItemData> chapters) {
        LiteReaderView.setLoadingMore(owner.readerView, false);
        if (LiteReaderView.getReaderAdapter(owner.readerView) == null) {
            return;
        }
        // A null or empty result leaves the pages and the bottom loading item unchanged.
        if (chapters == null || chapters.size() == 0) {
            return;
        }
        LiteReaderView.getReaderAdapter(owner.readerView).replacePages(chapters);
        LiteReaderView.getReaderAdapter(owner.readerView).updateBottomLoading(LoadingAction.remove);
    }
}
