/*
 * A top notice banner that is one layout variant of NovelReaderTopNoticeBaseView. findViews
 * collects a placeholder, the banner, a title, a description, a button and a night mask.
 * updateTheme restyles the placeholder, the banner and the mask from the night flag. The title,
 * description and button are found but not restyled here.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.novel.reader.bottom.BackgroundApplier;

public class NovelReaderTopNoticeView800 extends NovelReaderTopNoticeBaseView {

    public View placeholderView;
    public RelativeLayout bannerLayout;
    public TextView titleView;
    public TextView descView;
    public TextView buttonView;
    public View nightMask;

    public NovelReaderTopNoticeView800(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {

        placeholderView = findViewById(R.id.v_top_placeholder_view);

        bannerLayout = findViewById(R.id.rl_banner_layout);

        titleView = findViewById(R.id.tv_title);

        descView = findViewById(R.id.tv_desc);

        buttonView = findViewById(R.id.tv_button);

        nightMask = findViewById(R.id.v_night_mask);

    }

    @Override
    public int getLayoutId() {

        return R.layout.novel_view_reader_top_notice_800;

    }

    @Override
    public void updateTheme() {

        boolean isNightMode = isNightTheme();

        if (placeholderView != null) {

            // The placeholder gets one solid colour for each mode.
            placeholderView.setBackgroundColor(isNightMode ? 0xFF100A08 : 0xFFFDF0EB);

        }

        if (bannerLayout != null) {

            // Night mode uses a drawable resource, while day mode gets a background applied by
            // name through BackgroundApplier.
            if (isNightMode) {

                bannerLayout.setBackgroundResource(R.drawable.novel_bg_reader_top_notice_view_800_night);

            } else {

                new BackgroundApplier().applyBackground(getContext(), getResources(), bannerLayout, "novel_bg_reader_top_notice_view_800_day");

            }

        }

        if (nightMask != null) {
            // The mask shows only at night; by day it is GONE, so it also takes up no space.
            nightMask.setVisibility(isNightMode ? VISIBLE : GONE);
        }

    }

}
