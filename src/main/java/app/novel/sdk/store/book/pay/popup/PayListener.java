/*
 * PayCallback and PayResultHandler implement this and refresh the pay view whatever the value of
 * paid.
 */
package app.novel.sdk.store.book.pay.popup;

/**
 * Told the outcome of a purchase.
 */
public interface PayListener {
    void onPayResult(boolean paid);
}
