/*
 * Mode 1 keeps progress as it is; any other mode maps x to sin(πx/2), so halfway gives about 0.71,
 * which is fast early and slow at the end.
 */
package app.reader.core.feature.video.view.widget;

import android.view.animation.Interpolator;

/** The pulse's pace: 1 even, 2 quick at first and slow at the end. */
public class PulseInterpolator implements Interpolator {
    public final int mode;

    public PulseInterpolator(int mode) {
        this.mode = mode;
    }

    @Override
    public float getInterpolation(float input) {
        return mode == 1 ? input : (float) Math.sin(input * Math.PI / 2);
    }
}
