// Stand-in for the pay service (purchases of chapters, books, the ad-free authorization and read
// privileges; a billing service, not rebuilt): every purchase answers unpaid. Only a test's own
// call to setPaid makes the purchases that follow answer paid.
package app.novel.sdk.store.book.pay.popup;

import android.content.Context;

import app.novel.sdk.bridge.PayData;

public class PayManager {
    public static PayManager instance;

    /** Told the outcome of the current purchase. */
    public PayListener payCallback;
    /** Step of the current purchase; 0 when it starts. */
    public int payStep;

    public PayData payData;
    public String payType;
    public long bookId;
    private boolean paid;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /** For tests only: whether the purchases that follow answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setPayTarget(PayData payData, String type, long bookId) {
        this.payData = payData;
        this.payType = type;
        this.bookId = bookId;
    }

    public void purchase(Context context, String type, long bookId, PayData payData, int autoBuy) {
        setPayTarget(payData, type, bookId);
        if (payCallback != null) {
            payCallback.onPayResult(paid);
        }
    }

    /** The pay page closed: the purchase in hand is dropped. */
    public void release() {
        payCallback = null;
        payData = null;
        payStep = 0;
    }
}
