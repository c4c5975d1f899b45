/*
 * Each tap asks the pay view it was built with to show its discount dialog; the listener keeps no
 * state of its own.
 */
package app.novel.sdk.reader.tts.player.widget.pay;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

/**
 * Opens the coupon details.
 */
public class CouponClickListener implements View.OnClickListener {
    public final PaySingleView view;

    public CouponClickListener(PaySingleView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PaySingleView.callShowDiscountDialog(view);
    }
}
