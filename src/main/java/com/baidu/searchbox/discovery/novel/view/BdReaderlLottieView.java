/*
 * Adds no behaviour to ImageView; its one constructor takes layout attributes, as inflation from
 * XML needs.
 */
package com.baidu.searchbox.discovery.novel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The reader's small animation of a voice playing; shown as its still picture. */
public class BdReaderlLottieView extends ImageView {
    public BdReaderlLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
