/*
 * Adds nothing to FrameLayout beyond its two standard constructors, so it can be created from code
 * or from XML layouts.
 */
package com.torrino.sjmsdk.ad.natives;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view an app binds a native ad to; a tap on it is a click on the ad. */
public class SjmNativeAdContainer extends FrameLayout {
    public SjmNativeAdContainer(Context context) {
        super(context);
    }

    public SjmNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
