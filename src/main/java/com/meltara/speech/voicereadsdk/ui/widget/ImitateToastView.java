/*
 * A plain TextView subclass with only the inflation constructor; it adds no behaviour of its own.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A message drawn in a page the way a toast looks (util2.SpeechViewHolder's). */
public class ImitateToastView extends TextView {

    public ImitateToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
