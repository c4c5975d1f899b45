/*
 * A FrameLayout with only the code and XML constructors, so it can be declared in layouts; it adds
 * no behavior.
 */
package com.torrino.sjmsdk.ad.natives;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a native ad plays its video. */
public class SjmMediaView extends FrameLayout {
    public SjmMediaView(Context context) {
        super(context);
    }

    public SjmMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
