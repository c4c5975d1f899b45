/*
 * Does the same as PayCallback: the paid flag is not read, and success or failure both schedule
 * one refresh of the pay view.
 */
package app.novel.sdk.reader.tts.player.widget.pay;

import app.novel.sdk.store.book.pay.popup.PayListener;
import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

/**
 * Outcome of a purchase made in the pay popup: the view is refreshed.
 */
public class PayResultHandler implements PayListener {
    public final PaySingleView view;

    public PayResultHandler(PaySingleView view) {
        this.view = view;
    }

    @Override
    public void onPayResult(boolean paid) {
        PaySingleView.callScheduleRefresh(view);
    }
}
