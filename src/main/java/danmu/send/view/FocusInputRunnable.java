/*
 * Hides the soft keyboard through the system InputMethodManager, using the window token of the
 * dialog's edit text; when that edit text is null it does nothing.
 */
package danmu.send.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** After the input closed, the keyboard it brought up goes too. */
public class FocusInputRunnable implements Runnable {
    public final DanmuInputDialogFragment dialog;

    public FocusInputRunnable(DanmuInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (DanmuInputDialogFragment.getEditText(dialog) != null) {
            InputMethodManager input = (InputMethodManager) DanmuInputDialogFragment.getEditText(dialog).getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The token ties the request to the window holding the edit text; flag 0 asks for no
            // special hiding behaviour.
            input.hideSoftInputFromWindow(DanmuInputDialogFragment.getEditText(dialog).getWindowToken(), 0);
        }
    }
}
