/*
 * Handles a click on a BoxAlertDialog's negative button. It calls the builder dialog's setTheme
 * with BUTTON_NEGATIVE and dismisses that dialog. Then, if a listener was given, it calls the
 * listener with the dialog and BUTTON_NEGATIVE. With a null listener the click only closes the
 * dialog.
 */
package dialog;

import android.content.DialogInterface;
import android.view.View;

import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.BoxAlertDialog;

public class NegativeClickListener implements View.OnClickListener {
    public final BoxAlertDialog.Builder builder;
    public final DialogInterface.OnClickListener listener;

    public NegativeClickListener(BoxAlertDialog.Builder builder, DialogInterface.OnClickListener negativeButtonListener) {
        this.builder = builder;
        this.listener = negativeButtonListener;
    }

    @Override
    public void onClick(View v) {
        builder.dialog.setTheme(DialogInterface.BUTTON_NEGATIVE);
        // The dialog is dismissed before the callback, so the listener runs when it is already
        // closed.
        builder.dialog.dismiss();
        if (listener != null) {
            listener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
