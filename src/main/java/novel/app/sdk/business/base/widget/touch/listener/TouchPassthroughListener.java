/*
 * Hands every touch back to the view: the listener never consumes an event, so the view's own
 * touch handling still runs.
 */
package novel.app.sdk.business.base.widget.touch.listener;

import android.view.MotionEvent;
import android.view.View;

/** Lets a touch pass on to the view's own handling. */
public class TouchPassthroughListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false marks the event as not consumed, so the view's own onTouchEvent still
        // gets it.
        return false;
    }
}
