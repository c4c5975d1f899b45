/*
 * A centred text line that can carry an icon on its left.
 */
package com.baidu.searchbox.novel.common.ui.bdview.pullrefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The result line shown in a pull-to-refresh header once a refresh is over: an icon and a text.
 */
public class HeaderRefreshIndicator extends TextView {
    public HeaderRefreshIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** Puts the icon, sized width x height, before the text, padding pixels apart. */
    public void setIconDrawable(Drawable drawable, int padding, int width, int height) {
        if (drawable != null) {
            // setCompoundDrawables draws by the drawable's bounds, so they must be set first; a
            // null drawable removes the icon.
            drawable.setBounds(0, 0, width, height);
        }
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(padding);
    }
}
