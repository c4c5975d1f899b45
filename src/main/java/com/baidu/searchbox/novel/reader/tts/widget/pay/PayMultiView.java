/*
 * Keeps a back image view and its click listener, and applies the listener whichever setter is
 * called first, so the two can be set in either order.
 */
package com.baidu.searchbox.novel.reader.tts.widget.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** The pay view's batch purchase; the pay view's back button leads back from it. */
public class PayMultiView extends LinearLayout {
    public ImageView backImageView;
    public View.OnClickListener backListener;

    public PayMultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackImageView(ImageView backImageView) {
        this.backImageView = backImageView;
        // Applies any listener stored earlier; if none is stored yet the click listener is set to
        // null.
        backImageView.setOnClickListener(backListener);
    }

    public void setOnBackIconClickListener(View.OnClickListener listener) {
        backListener = listener;
        // Without an image view yet, the listener waits in backListener for setBackImageView.
        if (backImageView != null) {
            backImageView.setOnClickListener(listener);
        }
    }
}
