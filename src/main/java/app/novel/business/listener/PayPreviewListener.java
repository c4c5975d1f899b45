/*
 * The two outcomes of the buy dialog; only the buy path carries data.
 */
package app.novel.business.listener;

import app.novel.model.BuyDialogInfo;

/** Hears the buy dialog's choice: buy (with the dialog's info), or close. */
public interface PayPreviewListener {
    void onBuy(BuyDialogInfo info);

    void onClose();
}
