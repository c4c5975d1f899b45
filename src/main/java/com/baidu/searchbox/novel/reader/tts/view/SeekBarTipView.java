/*
 * Shows a tip bubble above a seek bar, hidden at first and made visible with new text by showTip.
 * updateTipPosition moves the bubble sideways by setting the container's left padding in
 * proportion to progress.
 */
package com.baidu.searchbox.novel.reader.tts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.novel.util.NovelUtils;
import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;
import com.example.novelaarmerge.R;

public class SeekBarTipView extends BaseNovelCustomView {
    public RelativeLayout tipContainer;
    public TextView tipText;
    public SeekBarTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_voice_player_seekbar_tip_layout;
    }

    @Override
    public void findViews() {
        tipText = (TextView) findViewById(R.id.novel_voice_tv_seekbar_tip);
        tipContainer = (RelativeLayout) findViewById(R.id.novel_voice_rl_seekbar_tip_container);
        // Starts GONE and becomes visible only through showTip.
        setVisibility(View.GONE);
        applyStyle();
    }

    @Override
    public void parseAttrs(AttributeSet attrs) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void updateTheme() {
        applyStyle();
    }

    /**
     * Padding is progress * (containerWidth - tipWidth) / max, so the tip goes from the left edge
     * at 0 to right-aligned at max; for example 50 of 100 with a 300 px container and 60 px tip
     * gives 120. Multiplying first keeps integer precision, max must not be 0, and before layout
     * both widths are 0, so the padding is 0.
     */
    public void updateTipPosition (int progress, int max) {
        if (tipText != null && tipContainer != null) {
            int leftMargin = (progress * (tipContainer.getWidth() - tipText.getWidth()) / max);
            tipContainer.setPadding(leftMargin, 0, 0, 0);
        }
    }

    public void showTip(String text) {
        if (tipText != null) {
            tipText.setText(text);
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Shared by findViews and updateTheme so the first draw and every theme change use the same
     * colours.
     */
    public final void applyStyle () {
        if (tipText != null) {
            tipText.setTextColor(NovelUtils.getColor(R.color.NC10));
            tipText.setBackground(NovelUtils.getDrawable(R.drawable.novel_voice_seekbar_tip_bg));
        }
    }
}
