/*
 * Flips the auto-buy flag on the view it was built for and redraws the tick at once; the click's
 * own View argument is ignored.
 */
package app.novel.sdk.reader.tts.player.widget.pay;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

/**
 * Ticks or unticks auto-buy; the purchase sends the choice.
 */
public class AutoBuyClickListener implements View.OnClickListener {
    public final PaySingleView view;

    public AutoBuyClickListener(PaySingleView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Reads and writes through PaySingleView's static accessors; nothing is sent from here.
        PaySingleView.setAutoBuyChecked(view, !PaySingleView.isAutoBuyChecked(view));
        PaySingleView.callUpdateAutoBuyIcon(view);
    }
}
