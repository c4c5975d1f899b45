/*
 * Click listener for the alert's positive button.
 */
package app.novel.pay.dialog;

import android.view.View;

/** The alert's positive button: the dialog closes, then its positive action runs. */
public class PositiveClickListener implements View.OnClickListener {
    public final CustomAlertDialog dialog;

    public PositiveClickListener(CustomAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means positiveListener sees a closed dialog, and a null
        // listener still closes it.
        dialog.dismiss();
        if (dialog.positiveListener != null) {
            dialog.positiveListener.invoke(dialog, v);
        }
    }
}
