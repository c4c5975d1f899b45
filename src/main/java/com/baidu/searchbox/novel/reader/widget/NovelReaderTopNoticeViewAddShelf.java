/*
 * Builds a top notice banner from the layout named in getLayoutId and recolors it for day or
 * night. findViews looks up the child views and stores them in fields. updateTheme reads only
 * those fields, so until findViews has run every field is null and updateTheme changes nothing.
 * The icon is set to ignore the global color filter, so it keeps its own colors in both modes.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

public class NovelReaderTopNoticeViewAddShelf extends NovelReaderTopNoticeBaseView {
    public View topPlaceholderView;
    public RelativeLayout bannerLayout;
    public TextView titleView;
    public TextView descView;
    public TextView buttonView;
    public NovelContainerImageView iconView;
    public View nightMaskView;

    public NovelReaderTopNoticeViewAddShelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {
        this.topPlaceholderView = findViewById(R.id.v_top_placeholder_view);
        this.bannerLayout = (RelativeLayout) findViewById(R.id.rl_banner_layout);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.descView = (TextView) findViewById(R.id.tv_desc);
        this.buttonView = (TextView) findViewById(R.id.tv_button);
        this.nightMaskView = findViewById(R.id.v_night_mask);
        this.iconView = (NovelContainerImageView) findViewById(R.id.sdv_icon);
        // The lookup gives null when the layout has no view with this id, so the filter call is
        // guarded.
        if (this.iconView != null) {
            this.iconView.setUseGlobalColorFilter(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_view_reader_top_notice_add_shelf;
    }

    @Override
    public void updateTheme() {
        // This value is read once, so all three views switch on the same answer. The placeholder
        // gets a fixed color and the banner gets a night or day drawable. The mask is shown only
        // at night and set to GONE by day, so it takes no space then.
        boolean nightMode = isNightTheme();

        if (this.topPlaceholderView != null) {
            this.topPlaceholderView.setBackgroundColor(nightMode ? 0xFF100A08 : 0xFFFDF0EB);
        }
        if (this.bannerLayout != null) {
            this.bannerLayout.setBackgroundResource(nightMode
                ? R.drawable.novel_bg_reader_top_notice_view_800_night
                : R.drawable.novel_bg_reader_top_notice_view_800_day);
        }
        if (this.nightMaskView != null) {
            this.nightMaskView.setVisibility(nightMode ? View.VISIBLE : View.GONE);
        }
    }
}
