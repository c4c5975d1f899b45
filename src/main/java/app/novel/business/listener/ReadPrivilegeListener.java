/*
 * Like PayPreviewListener, but the buy path carries no dialog info.
 */
package app.novel.business.listener;

/** Hears the read-privilege dialog's choice: buy, or close. */
public interface ReadPrivilegeListener {
    void onBuy();

    void onClose();
}
