package app.novel.sdk.store.book.pay.popup;

import android.content.Context;

import app.novel.sdk.bridge.PayData;

/**
 * Purchases of chapters and books. The pay service is not part of this project, so this stands
 * in for it: every purchase answers unpaid.
 */
public class PayManager {
    public static PayManager instance;

    /** Told the outcome of the current purchase. */
    public PayListener payCallback;
    /** Step of the current purchase; 0 when it starts. */
    public int payStep;

    public PayData payData;
    public String payType;
    public long bookId;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void setPayTarget(PayData payData, String type, long bookId) {
        this.payData = payData;
        this.payType = type;
        this.bookId = bookId;
    }

    public void purchase(Context context, String type, long bookId, PayData payData, int autoBuy) {
        setPayTarget(payData, type, bookId);
        if (payCallback != null) {
            payCallback.onPayResult(false);
        }
    }
}
