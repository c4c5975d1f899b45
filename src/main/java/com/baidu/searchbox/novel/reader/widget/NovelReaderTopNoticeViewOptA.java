/*
 * Builds a top notice banner with a background image loaded from an address. findViews stores the
 * views and turns off the global color filter on the three image views. updateTheme then colors
 * the placeholder, picks the background from a bundled night drawable or the image at imageUrl,
 * and toggles the night mask. The background is set only while imageUrl holds text, so imageUrl
 * must be assigned before updateTheme for any background to appear.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

public class NovelReaderTopNoticeViewOptA extends NovelReaderTopNoticeBaseView {
    public View topPlaceholderView;
    public TextView titleView;
    public TextView descView;
    public TextView buttonView;
    public View nightMaskView;
    public NovelContainerImageView backgroundView;
    public NovelContainerImageView iconView;
    public NovelContainerImageView buttonBgView;

    /**
     * The day background's address. Nothing in this class writes it, so it stays null until a
     * caller assigns it.
     */
    public String imageUrl;

    public NovelReaderTopNoticeViewOptA(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {
        this.topPlaceholderView = findViewById(R.id.v_top_placeholder_view);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.descView = (TextView) findViewById(R.id.tv_desc);
        this.buttonView = (TextView) findViewById(R.id.tv_button);
        this.nightMaskView = findViewById(R.id.v_night_mask);
        this.backgroundView = (NovelContainerImageView) findViewById(R.id.sd_background);
        this.iconView = (NovelContainerImageView) findViewById(R.id.sd_icon);
        this.buttonBgView = (NovelContainerImageView) findViewById(R.id.sd_button_bg);
        
        if (this.backgroundView != null) {
            this.backgroundView.setUseGlobalColorFilter(false);
        }
        if (this.iconView != null) {
            this.iconView.setUseGlobalColorFilter(false);
        }
        if (this.buttonBgView != null) {
            this.buttonBgView.setUseGlobalColorFilter(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_view_reader_top_notice_operation_a;
    }

    @Override
    public void updateTheme() {
        final boolean nightMode = isNightTheme();
        if (this.topPlaceholderView != null) {
            this.topPlaceholderView.setBackgroundColor(nightMode ? 0xFF100A08 : 0xFFFDF0EB);
        }

        // When imageUrl is null or empty, the background view is left as it was in both modes,
        // even though the night drawable is bundled. For example, with imageUrl set and nightMode
        // false, the URI is loaded. With the same url and nightMode true, the night resource is
        // shown instead.
        if (this.backgroundView != null && !TextUtils.isEmpty(this.imageUrl)) {
            if (nightMode) {
                this.backgroundView.setImageResource(R.drawable.novel_bg_reader_top_notice_operate_a_night);
            } else {
                this.backgroundView.setImageURI(this.imageUrl);
            }
        }
        
        if (this.nightMaskView != null) {
            this.nightMaskView.setVisibility(nightMode ? View.VISIBLE : View.GONE);
        }
    }
}
