/*
 * Chooses one of three actions on each tap from the pay view's current state. The checks run in
 * order, so the login case always wins over payment.
 */
package app.novel.sdk.reader.tts.player.widget.pay;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PaySingleView;

/**
 * The buy button: logs in while the chapter is locked, buys when the balance covers the price
 * (payStatus 1), and otherwise opens the purchase popup to recharge.
 */
public class BuyClickListener implements View.OnClickListener {
    public final PaySingleView view;

    public BuyClickListener(PaySingleView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A visible login text sends the user to login, whatever payStatus says.
        if (view.loginText.getVisibility() == View.VISIBLE) {
            PaySingleView.callOpenLogin(view);
        } else if (PaySingleView.getPayInfo(view).payStatus == 1) {
            PaySingleView.callSubmitPurchase(view, "tts_pay");
        } else {
            PaySingleView.callShowPayDialog(view, true, "tts_recharge");
        }
    }
}
