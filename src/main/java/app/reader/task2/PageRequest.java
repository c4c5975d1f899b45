/*
 * Callback for one page load of the reader view, holding the view, listener, requested position,
 * chapter, mode and text that PageDataTask and RetryPositionTask read. Both outcomes first clear
 * the view's loading flag.
 */
package app.reader.task2;

import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

import java.util.List;

import app.novel.sdk.reader.view.NovelLog;
import app.novel.reader.lite.view.PageDataCallback;
import novel.bookshelf.reward.ActivityHolder;
import app.reader.page.model.ItemData;

public class PageRequest implements PageDataCallback {
    public final LiteReaderView view;
    public final LiteReaderView.PageLoadListener listener;
    public final int position;
    public final int chapter;
    public final int mode;
    public final String text;

    public PageRequest(LiteReaderView view, LiteReaderView.PageLoadListener listener, int position, int chapter, int mode, String text) {
        this.view = view;
        this.listener = listener;
        this.position = position;
        this.chapter = chapter;
        this.mode = mode;
        this.text = text;
    }

    @Override
    public void onLoadError(String errorMsg) {
        NovelLog.log("LiteReaderView", "goToPosition onError:" + errorMsg);
        LiteReaderView.setLoading(view, false);
        // On error, after 100 ms, RetryPositionTask positions the view within the data already
        // loaded instead of loading again.
        view.postDelayed(new RetryPositionTask(this), 100);
    }

    @Override
    public void onDataLoaded(List<ItemData> itemDatas) {
        LiteReaderView.setLoading(view, false);
        // Null or empty data reports -2 and applies any pending jump without touching the list.
        if (itemDatas == null || itemDatas.size() == 0) {
            if (listener != null) {
                listener.onError(-2, "data is empty");
            }
            if (LiteReaderView.hasPendingJump(view)) {
                LiteReaderView.applyPendingJump(view);
            }
            return;
        }
        // Non-empty data is applied by PageDataTask, posted through ActivityHolder.
        ActivityHolder.post(new PageDataTask(this, itemDatas));
    }
}
