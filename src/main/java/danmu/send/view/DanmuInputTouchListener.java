/*
 * Dismisses the input dialog on any touch of the placeholder view it is attached to, returning
 * false so the touch is not consumed.
 */
package danmu.send.view;

import android.view.MotionEvent;
import android.view.View;

public class DanmuInputTouchListener implements View.OnTouchListener {
    public final DanmuInputDialogFragment dialog;

    public DanmuInputTouchListener(DanmuInputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.dialog.dismiss();
        return false;
    }
}
