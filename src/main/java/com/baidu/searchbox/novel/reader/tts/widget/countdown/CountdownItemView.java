/*
 * One row of the countdown list: inflates its layout into this vertical LinearLayout and shows a
 * text label plus a check icon that is visible only while the row is selected.
 * setCountdownProperty stores the row's own label. bindItem later redraws the row and falls back
 * to that label when given null or empty text, so the label has to be set before that fallback can
 * work.
 */
package com.baidu.searchbox.novel.reader.tts.widget.countdown;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;

public class CountdownItemView extends LinearLayout {

    public String countdownProperty;
    public TextView nameText;
    public ImageView iconView;

    public CountdownItemView(Context context) {
        this(context, null, 0);
    }

    public CountdownItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.novel_tts_countdown_item_layout, this);
        initViews();
    }

    /**
     * Looks up children of the layout inflated in the constructor, so it must run after that
     * inflate. The icon drawable is set once here, and bindItem only toggles the icon's
     * visibility.
     */
    public final void initViews() {
        RelativeLayout container = (RelativeLayout) findViewById(R.id.tts_countdown_item_rl_container);
        nameText = (TextView) findViewById(R.id.tts_countdown_tv_name);
        iconView = (ImageView) findViewById(R.id.tts_countdown_iv_icon);
        iconView.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_tts_countdown_selected_icon));
        View line = findViewById(R.id.tts_countdown_view_line);
        line.setBackgroundColor(NovelUtils.getColor(R.color.GC34));
    }

    public void bindItem(String text, boolean selected) {
        // Fall back to the item's own label when no text is given
        if (TextUtils.isEmpty(text)) {
            text = countdownProperty;
        }
        int suffixColor;
        int iconVisibility;
        // Selected rows get color NC1 and a visible icon. Unselected rows get NC3 and GONE, which
        // also removes the icon's space from the layout.
        if (selected) {
            suffixColor = R.color.NC1;
            iconVisibility = View.VISIBLE;
        } else {
            suffixColor = R.color.NC3;
            iconVisibility = View.GONE;
        }
        nameText.setText(text);
        nameText.setTextColor(NovelUtils.getColor(suffixColor));
        iconView.setVisibility(iconVisibility);
    }

    public void setCountdownProperty(String countdownProperty) {
        this.countdownProperty = countdownProperty;
        nameText.setText(countdownProperty);
    }
}
