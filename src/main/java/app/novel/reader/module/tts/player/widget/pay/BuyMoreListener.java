/*
 * Click listener that holds a pay container and passes it to PayContainerView.showMultiPay on
 * every click.
 */
package app.novel.reader.module.tts.player.widget.pay;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayContainerView;

/** The single chapter's "buy more": the batch view slides in. */
public class BuyMoreListener implements View.OnClickListener {
    public final PayContainerView view;

    public BuyMoreListener(PayContainerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PayContainerView.showMultiPay(view);
    }
}
