/*
 * A Runnable that starts the ad-free purchase on PayManager's shared instance and handles the
 * answer on the activity's UI thread.
 */
package app.novel.reader.pay.auth.flow;

import android.app.Activity;

import com.example.novelaarmerge.R;

import app.novel.reader.ui.widget.toast.NovelToast;
import app.novel.sdk.store.book.pay.popup.PayManager;

/**
 * Buys the ad-free authorization through the pay service; the answer is told in a toast, and the
 * screen that asked closes.
 */
public class AuthTaskSync implements Runnable {
    public final AuthRequest request;

    public AuthTaskSync(AuthRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        final Activity activity = request.activity;
        PayManager manager = PayManager.getInstance();
        // The callback is set before purchase so no answer is missed. It replaces any callback an
        // earlier purchase left on the shared manager.
        manager.payCallback = paid -> activity.runOnUiThread(() -> {
            NovelToast.makeText(activity, paid ? R.string.novel_pay_result_paid : R.string.novel_pay_result_unpaid).show();
            // The activity is finished whether or not the purchase went through.
            activity.finish();
        });
        manager.purchase(activity, "noad", 0, null, 0);
    }
}
