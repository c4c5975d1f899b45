/*
 * Key listener that makes the back key close a PayPopup.
 */
package app.novel.pay.popup;

import android.view.KeyEvent;
import android.view.View;

/** Back closes the pay popup, as a tap on its blank area does. */
public class PopupBackKeyListener implements View.OnKeyListener {
    public final PayPopup popup;

    public PopupBackKeyListener(PayPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Other keys are not consumed and pass on.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Both the down and up events of back are consumed, but dismissal happens only on up, so
        // one press dismisses once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            popup.dismiss();
        }
        return true;
    }
}
