/*
 * A plain TextView subclass with only the inflation constructor; it adds no behaviour of its own.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The hand that shows the user where to tap (the interactive page's gesture guide). */
public class GestureGuideView extends TextView {

    public GestureGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
