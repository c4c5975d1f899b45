/*
 * Builds a top notice banner from a single image view, whose global color filter is turned off,
 * plus a night mask. updateTheme only shows the mask at night and sets it to GONE by day, so the
 * theme never changes the image itself.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

public class NovelReaderTopNoticeViewOptB extends NovelReaderTopNoticeBaseView {
    public NovelContainerImageView imageView;
    public View nightMaskView;
    
    public NovelReaderTopNoticeViewOptB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {
        this.nightMaskView = findViewById(R.id.v_night_mask);
        this.imageView = findViewById(R.id.sd_img);
        // This is guarded because the lookup gives null when the layout has no view with this id.
        if (this.imageView != null) {
            this.imageView.setUseGlobalColorFilter(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_view_reader_top_notice_operation_b;
    }

    @Override
    public void updateTheme() {
        final boolean nightMode = isNightTheme();
        if (this.nightMaskView != null) {
            this.nightMaskView.setVisibility(nightMode ? View.VISIBLE : View.GONE);
        }
    }
}
