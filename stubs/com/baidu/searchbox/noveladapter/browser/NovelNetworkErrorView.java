// Stand-in for the host's network-error view (host UI, not served): a message and a button that
// retries.
package com.baidu.searchbox.noveladapter.browser;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

public class NovelNetworkErrorView extends LinearLayout {
    public final TextView messageView;
    public final TextView button;

    public NovelNetworkErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setText(R.string.novel_common_net_error);
        button = new TextView(context);
        button.setText(R.string.novel_net_error_retry);
        button.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        addView(messageView);
        addView(button);
        setButtonMode(0);
    }

    /** 0 day, 2 night. */
    public void setButtonMode(int mode) {
        boolean night = mode == 2;
        setBackgroundColor(night ? 0xFF191919 : Color.WHITE);
        messageView.setTextColor(night ? 0xFF999999 : 0xFF666666);
        button.setTextColor(night ? 0xFFCCCCCC : 0xFF333333);
        button.setBackgroundColor(night ? 0xFF333333 : 0xFFEEEEEE);
    }

    public void setTextButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
