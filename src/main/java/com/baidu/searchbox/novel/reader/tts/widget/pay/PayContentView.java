/*
 * Frame layout whose height setViewHeight sets directly in pixels.
 */
package com.baidu.searchbox.novel.reader.tts.widget.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The pay view's body, whose height follows the view shown (single chapter or batch). */
public class PayContentView extends FrameLayout {
    public PayContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewHeight(int height) {
        // Changes the existing layout params in place, so the view must already have params;
        // requestLayout applies the new height.
        getLayoutParams().height = height;
        requestLayout();
    }
}
