package com.baidu.searchbox.novel.common.ui.bdview.novelmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.common.util.ReaderUtility;

/** The body of a popup menu: the content put into it, on the theme's background (unless its own style). */
public class BaseMenuView extends LinearLayout {
    public BaseMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void contentInflated(View content, LayoutParams params) {
        addView(content, params);
        if (isDefaultStyle()) {
            setBackgroundColor(ReaderUtility.getThemeBackgroundColor(getContext()));
        }
    }

    public boolean isDefaultStyle() {
        return true;
    }

    /** The view holding the content (the content is its first child). */
    public LinearLayout getContentView() {
        return this;
    }
}
