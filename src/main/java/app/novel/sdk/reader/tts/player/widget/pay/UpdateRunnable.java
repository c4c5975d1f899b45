/*
 * Posted work that only calls the pay view's auto-buy icon update, so the redraw runs later on the
 * thread it is posted to.
 */
package app.novel.sdk.reader.tts.player.widget.pay;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

/**
 * Redraws the auto-buy tick for the current state and reader theme.
 */
public class UpdateRunnable implements Runnable {
    public final PaySingleView view;

    public UpdateRunnable(PaySingleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        PaySingleView.callUpdateAutoBuyIcon(view);
    }
}
