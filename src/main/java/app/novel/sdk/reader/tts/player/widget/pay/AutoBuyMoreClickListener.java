/*
 * Holds the pay view. On each tap it forwards the tapped view to whatever buy-more listener the
 * pay view has at that moment.
 */
package app.novel.sdk.reader.tts.player.widget.pay;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

/**
 * Passes a tap on the batch auto-buy row to the listener set with setOnBuyMoreListener.
 */
public class AutoBuyMoreClickListener implements View.OnClickListener {
    public final PaySingleView view;

    public AutoBuyMoreClickListener(PaySingleView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Looked up on every tap, not at construction, so a listener set later is still used. With
        // none set, the tap is dropped.
        View.OnClickListener listener = PaySingleView.getBuyMoreListener(view);
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
