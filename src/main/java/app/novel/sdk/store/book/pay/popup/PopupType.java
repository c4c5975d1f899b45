/*
 * Carries no data; each value only names which popup to open.
 */
package app.novel.sdk.store.book.pay.popup;

/**
 * Kinds of pay popup: the half-screen purchase and the coupon details.
 */
public enum PopupType {
    HALFBUY,
    DISCOUNT
}
