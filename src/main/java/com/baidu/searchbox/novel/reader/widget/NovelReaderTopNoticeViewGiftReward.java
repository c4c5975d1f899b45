/*
 * Builds a top notice banner whose background BackgroundApplier loads once, by drawable name,
 * inside findViews. updateTheme only colors the top placeholder and shows or hides the night mask.
 * It never touches the banner or the icon, so the day-named background stays in place at night
 * while the mask is shown.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

import app.novel.reader.bottom.BackgroundApplier;

public class NovelReaderTopNoticeViewGiftReward extends NovelReaderTopNoticeBaseView {
    public View topPlaceholderView;
    public TextView titleView;
    public TextView buttonView;
    public View nightMaskView;
    public RelativeLayout bannerLayout;
    public NovelContainerImageView iconView;
    
    public NovelReaderTopNoticeViewGiftReward(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {
        this.topPlaceholderView = findViewById(R.id.v_top_placeholder_view);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.buttonView = (TextView) findViewById(R.id.tv_button);
        this.nightMaskView = findViewById(R.id.v_night_mask);
        this.iconView = findViewById(R.id.sd_icon);
        this.bannerLayout = findViewById(R.id.rl_banner_layout);
        if (this.iconView != null) {
            this.iconView.setUseGlobalColorFilter(false);
        }
        // This call must come after the bannerLayout lookup, because the applier is handed that
        // field. It runs once per findViews call, not on each theme change.
        new BackgroundApplier().loadBackground(
            getContext(),
            getResources(),
            this.bannerLayout,
            "novel_bg_reader_top_notice_view_gift_reward_day"
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_view_reader_top_notice_gift_reward;
    }

    @Override
    public void updateTheme() {
        // Night shows the mask and sets the night placeholder color. Day sets the mask to GONE, so
        // it takes no layout space.
        final boolean nightMode = isNightTheme();
        if (this.topPlaceholderView != null) {
            this.topPlaceholderView.setBackgroundColor(nightMode ? 0xFF100A08 : 0xFFFDF0EB);
        }
        
        if (this.nightMaskView != null) {
            this.nightMaskView.setVisibility(nightMode ? View.VISIBLE : View.GONE);
        }
    }
}
