/*
 * Ignores whether the purchase succeeded: both outcomes lead to the same scheduled refresh of the
 * pay view.
 */
package app.novel.sdk.reader.tts.player.widget.pay;

import app.novel.sdk.store.book.pay.popup.PayListener;
import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

/**
 * Outcome of a purchase sent from the view itself; it may arrive on any thread, so the refresh is
 * posted.
 */
public class PayCallback implements PayListener {
    public final PaySingleView view;

    public PayCallback(PaySingleView view) {
        this.view = view;
    }

    @Override
    public void onPayResult(boolean paid) {
        PaySingleView.callScheduleRefresh(view);
    }
}
