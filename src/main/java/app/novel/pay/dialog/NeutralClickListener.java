/*
 * Click listener for the alert's neutral button.
 */
package app.novel.pay.dialog;

import android.view.View;

/** The alert's neutral button: the dialog closes, then its neutral action runs. */
public class NeutralClickListener implements View.OnClickListener {
    public final CustomAlertDialog dialog;

    public NeutralClickListener(CustomAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is already closed when neutralListener runs, and it closes even when no
        // listener is set.
        dialog.dismiss();
        if (dialog.neutralListener != null) {
            dialog.neutralListener.invoke(dialog, v);
        }
    }
}
