/*
 * Posted work that hides the loading view, if there is one, and then recomputes the buy button
 * text from the view's current state.
 */
package app.novel.sdk.reader.tts.player.widget.pay;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

/**
 * After a purchase answer: hides the loading view and resets the buy button's text.
 */
public class RefreshRunnable implements Runnable {
    public final PaySingleView view;

    public RefreshRunnable(PaySingleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The loading view may be absent; this null check lets the button text update anyway.
        if (PaySingleView.getLoadingView(view) != null) {
            PaySingleView.getLoadingView(view).setVisibility(View.GONE);
        }
        view.updateBuyButtonText();
    }
}
