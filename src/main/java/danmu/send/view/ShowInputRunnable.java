/*
 * Asks the system InputMethodManager to show the keyboard for the dialog's edit text, then records
 * in DanmuInputState that the input is showing and makes the dialog's root layout visible; all
 * three steps are skipped when the edit text is null.
 */
package danmu.send.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import danmu.send.model.DanmuInputState;

/** Brings up the keyboard for the danmu input, and the input with it. */
public class ShowInputRunnable implements Runnable {
    public final DanmuInputDialogFragment dialog;

    public ShowInputRunnable(DanmuInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (DanmuInputDialogFragment.getEditText(dialog) != null) {
            InputMethodManager input = (InputMethodManager) DanmuInputDialogFragment.getEditText(dialog).getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            input.showSoftInput(DanmuInputDialogFragment.getEditText(dialog), 0);
            DanmuInputState.inputShowing = true;
            // The root is revealed only after the keyboard was asked for, so the input does not
            // appear without that request.
            DanmuInputDialogFragment.getRootLayout(dialog).setVisibility(View.VISIBLE);
        }
    }
}
