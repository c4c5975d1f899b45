/*
 * Routes the keyboard's send action to SendClickListener.send with the text view's current text,
 * so both paths share one emptiness check and one request.
 */
package danmu.send.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's send key sends the danmu as the send button does. */
public class SendActionListener implements TextView.OnEditorActionListener {
    public final DanmuInputDialogFragment dialog;

    public SendActionListener(DanmuInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            SendClickListener.send(dialog, v.getText().toString());
            // True marks the action handled; any other action id returns false, so the system's
            // default handling still runs.
            return true;
        }
        return false;
    }
}
