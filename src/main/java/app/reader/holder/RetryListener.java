/*
 * ErrorView listener for one bound error page, holding the holder, item and position from that
 * bind. Every host-dependent action reads the host through ReadyViewHolder.getHost at event time
 * and does nothing while it is null. Both retry callbacks call retry(item, position) with the
 * bound values.
 */
package app.reader.holder;

import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;
import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

import app.common.util.ReaderUtility;
import app.reader.task2.ChapterViewCallback;

import app.novel.reader.lite.view.page.widget.ErrorView;

import app.reader.page.model.ItemData;

public class RetryListener implements ErrorView.Listener {

    public final ReadyViewHolder holder;
    public final ItemData item;
    public final int position;

    public RetryListener(ReadyViewHolder holder, ItemData item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onShow() {
        // On show, the host's reader view is asked for its chapter view, which is refreshed if
        // present.
        if (ReadyViewHolder.getHost(holder) != null) {
            ChapterViewCallback host = ReadyViewHolder.getHost(holder);
            if (LiteReaderView.getChapterView(host.readerView) != null) {
                LiteReaderView.getChapterView(host.readerView).refreshChapter();
            }
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onRetryClick() {
        if (ReadyViewHolder.getHost(holder) != null) {
            ReadyViewHolder.getHost(holder).retry(item, position);
        }
    }

    @Override
    public void onRetry() {
        if (ReadyViewHolder.getHost(holder) != null) {
            ReadyViewHolder.getHost(holder).retry(item, position);
        }
    }

    @Override
    public void onOpenSettings() {
        // Opening settings needs only the current activity, not the host.
        LiteReaderActivity activity = ReaderUtility.getLiteReaderActivity();
        if (activity != null) {
            activity.openSettings();
        }
    }

}
