/*
 * Click listener for the alert's negative button.
 */
package app.novel.pay.dialog;

import android.view.View;

/** The alert's negative button: the dialog closes, then its negative action runs. */
public class NegativeClickListener implements View.OnClickListener {
    public final CustomAlertDialog dialog;

    public NegativeClickListener(CustomAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first and does not depend on the action, so a null negativeListener
        // still closes the dialog.
        dialog.dismiss();
        if (dialog.negativeListener != null) {
            dialog.negativeListener.invoke(dialog, v);
        }
    }
}
