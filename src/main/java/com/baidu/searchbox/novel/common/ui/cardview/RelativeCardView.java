/*
 * A RelativeLayout whose background is a single rounded GradientDrawable, filled by
 * setCardBackgroundColor.
 */
package com.baidu.searchbox.novel.common.ui.cardview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout drawn as a card with rounded corners.
 */
public class RelativeCardView extends RelativeLayout {
    public final GradientDrawable card = new GradientDrawable();

    public RelativeCardView(Context context) {
        this(context, null);
    }

    public RelativeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A 4 dp radius, e.g. 12 px at density 3.
        card.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(card);
    }

    public void setCardBackgroundColor(int color) {
        // The drawable is the view's background, so changing its colour repaints the card.
        card.setColor(color);
    }
}
