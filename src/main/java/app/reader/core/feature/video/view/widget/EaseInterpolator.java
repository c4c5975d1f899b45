/*
 * Maps progress x to (1 − cos πx) / 2, so 0 gives 0, 0.5 gives 0.5 and 1 gives 1.
 */
package app.reader.core.feature.video.view.widget;

import android.view.animation.Interpolator;

/** Slow at both ends, quick in the middle. */
public class EaseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (1 - Math.cos(input * Math.PI)) / 2;
    }
}
