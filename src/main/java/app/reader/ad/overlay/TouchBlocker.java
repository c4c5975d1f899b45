/*
 * A touch listener that returns true for every event, so the view consumes every touch and its own
 * onTouchEvent and click handling never see one.
 */
package app.reader.ad.overlay;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set by guardTouch: swallows every touch on the ad view until ClearTouchTask removes it.
 */
public class TouchBlocker implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
