/*
 * Computes a pixel threshold from the whole display height, not the window.
 */
package app.ui.keyboard;

import android.content.res.Resources;

/** How much the visible height must change to count as the soft keyboard showing or hiding. */
public class KeyboardThreshold {
    /** A quarter of the screen's height. */
    public static int getThreshold() {
        // Integer division: a 2400-pixel display gives 600.
        return Resources.getSystem().getDisplayMetrics().heightPixels / 4;
    }
}
