/*
 * A vertical menu body whose close row is built first and stays last. Content is inserted above
 * the row, and the theme background is set unless a subclass turns the default style off.
 */
package com.baidu.searchbox.novel.common.ui.bdview.novelmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.ReaderUtility;

/**
 * The body of a popup menu: the content put into it, on the theme's background (unless its own
 * style), above a close row that shows once its menu listens to it.
 */
public class BaseMenuView extends LinearLayout {
    public final TextView closeButton;

    public BaseMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        closeButton = new TextView(context);
        closeButton.setGravity(Gravity.CENTER);
        // 14 dp in pixels, e.g. 28 px at density 2, above and below the close text.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        closeButton.setPadding(0, padding, 0, padding);
        closeButton.setVisibility(GONE);
        addView(closeButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void contentInflated(View content, ViewGroup.LayoutParams params) {
        // Index count - 1 puts the content just before the close row; a second call lands between
        // the first content and the row.
        addView(content, getChildCount() - 1, params);
        if (isDefaultStyle()) {
            setBackgroundColor(ReaderUtility.getThemeBackgroundColor(getContext()));
        }
    }

    /**
     * A subclass returning false keeps its own background when content is added.
     */
    public boolean isDefaultStyle() {
        return true;
    }

    /** The view holding the content (the content is its first child). */
    public LinearLayout getContentView() {
        return this;
    }
}
