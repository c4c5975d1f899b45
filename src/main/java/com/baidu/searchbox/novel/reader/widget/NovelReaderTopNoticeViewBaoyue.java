/*
 * Builds a top notice banner whose look is set entirely in updateTheme. findViews stores the child
 * views. updateTheme then colors the placeholder and gives the banner either a night drawable or,
 * by day, a background that BackgroundApplier applies by name. It also re-applies the same text
 * color and drawables to the title, description, button and icon in either mode. Every step is
 * null-checked, so calling updateTheme before findViews does nothing.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;
import app.novel.reader.bottom.BackgroundApplier;

public class NovelReaderTopNoticeViewBaoyue extends NovelReaderTopNoticeBaseView {
    
    public View topPlaceholderView;
    public RelativeLayout bannerLayout;
    public TextView titleView;
    public TextView descView;
    public TextView buttonView;
    public ImageView iconView;


    public NovelReaderTopNoticeViewBaoyue(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {

        this.topPlaceholderView = findViewById(R.id.v_top_placeholder_view);
        this.bannerLayout = (RelativeLayout) findViewById(R.id.rl_banner_layout);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.descView = (TextView) findViewById(R.id.tv_desc);
        this.buttonView = (TextView) findViewById(R.id.tv_button);
        findViewById(R.id.v_night_mask);
        this.iconView  = (ImageView) findViewById(R.id.iv_icon);
    }


    @Override
    public int getLayoutId() {
        return R.layout.novel_view_reader_top_notice_baoyue;
    }

    @Override
    public void updateTheme() {
        final boolean nightMode = isNightTheme();

        if (this.topPlaceholderView != null) {
            this.topPlaceholderView.setBackgroundColor(nightMode ? 0xFF0E0B07 : 0xFFFDF2E4);
        }
        
        if (this.bannerLayout != null) {
            // Night passes a resource id directly, while day passes the drawable's name as a
            // string to BackgroundApplier. A rename of that drawable therefore affects only the
            // day path, and the compiler does not check that string.
            if (nightMode) {
                this.bannerLayout.setBackgroundResource(R.drawable.novel_bg_reader_top_notice_view_baoyue_night);
            } else {
                new BackgroundApplier().applyBackground(
                    getContext(), 
                    getResources(), 
                    this.bannerLayout, 
                    "novel_bg_reader_top_notice_view_baoyue_day"
                );
            }
        }
        
        // None of these setters branch on nightMode, so they run unchanged on every call. Any
        // difference between day and night here comes only from how the color and drawable
        // resources resolve.
        if (this.titleView != null) {
            this.titleView.setTextColor(NovelUtils.getColor(R.color.NC217));
        }
        
        if (this.descView != null) {
            this.descView.setTextColor(NovelUtils.getColor(R.color.NC217));
        }
        
        if (this.buttonView != null) {
            this.buttonView.setTextColor(NovelUtils.getColor(R.color.NC217));
            this.buttonView.setBackground(NovelUtils.getDrawable2(R.drawable.novel_bg_reader_top_notice_baoyue_button));
        }
        
        if (this.iconView != null) {
            this.iconView.setBackground(NovelUtils.getDrawable2(R.drawable.novel_ic_reader_top_notice_view_baoyue));
        }
        
    }
}
