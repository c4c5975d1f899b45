/*
 * A plain FrameLayout subclass with only the inflation constructor; it adds no behaviour of its
 * own.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A card of two faces, one on the other: child 0 shows, child 1 is turned in when the card flips. */
public class Rotate3DView extends FrameLayout {

    public Rotate3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
