/*
 * A plain LinearLayout subclass with only the inflation constructor; it adds no behaviour of its
 * own.
 */
package com.meltara.speech.voicereadsdk.ui.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The dots under a pager (util2.PagerRecyclerHelper hides them when paging is off). */
public class PageIndicatorView extends LinearLayout {

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
