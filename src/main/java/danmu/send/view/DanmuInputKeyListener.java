/*
 * Dismisses the input dialog when the back key goes down on its root layout, consuming that event;
 * every other key event passes through because false is returned.
 */
package danmu.send.view;

import android.view.KeyEvent;
import android.view.View;

public class DanmuInputKeyListener implements View.OnKeyListener {
    public final DanmuInputDialogFragment dialog;

    public DanmuInputKeyListener(DanmuInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key pressed
        if (event.getAction() == 0 && keyCode == 4) {
            this.dialog.dismiss();
            return true;
        }
        return false;
    }
}
