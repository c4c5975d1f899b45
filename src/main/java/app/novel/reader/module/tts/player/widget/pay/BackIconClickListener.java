/*
 * Click listener for the pay container's back icon. It holds the container and passes it to
 * PayContainerView.showSinglePay on every click.
 */
package app.novel.reader.module.tts.player.widget.pay;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayContainerView;

/** The batch view's back: the single chapter's view slides back in. */
public class BackIconClickListener implements View.OnClickListener {
    public final PayContainerView view;

    public BackIconClickListener(PayContainerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PayContainerView.showSinglePay(view);
    }
}
