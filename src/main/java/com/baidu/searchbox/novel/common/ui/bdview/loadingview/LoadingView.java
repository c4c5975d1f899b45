/*
 * A centred row of a progress spinner and a message; starting and stopping only show and hide the
 * row.
 */
package com.baidu.searchbox.novel.common.ui.bdview.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message beside it, shown while a request runs.
 */
public class LoadingView extends LinearLayout {
    public final TextView msgView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        msgView = new TextView(context);
        addView(msgView);
    }

    public void setMsg(int resId) {
        // Takes a string resource id, not text.
        msgView.setText(resId);
    }

    public void startAnim() {
        // The spinner animates on its own; this only makes the row visible.
        setVisibility(VISIBLE);
    }

    /** The request ended: the spinner goes away. */
    public void stopAnim() {
        setVisibility(GONE);
    }
}
