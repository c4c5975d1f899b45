/*
 * Draws a glow around its text as a shadow in the colour given to setLoomingColor, switched on by
 * startLooming.
 */
package com.baidu.searchbox.discovery.novel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text that glows in its looming colour while it looms (the bottom bar's task text). */
public class LoomingTextView extends TextView {
    public int loomingColor;
    public boolean looming;

    public LoomingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoomingColor(int color) {
        loomingColor = color;
    }

    public void startLooming() {
        looming = true;
        // A 6-pixel blur with no offset spreads the colour evenly around the text. The colour is
        // read at this moment, so it must be set first; a later setLoomingColor does not change a
        // glow already shown.
        setShadowLayer(6f, 0, 0, loomingColor);
    }
}
