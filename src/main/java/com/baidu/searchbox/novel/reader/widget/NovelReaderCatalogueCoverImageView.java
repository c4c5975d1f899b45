/*
 * Shows a book cover in the reader's catalogue by loading it from a URL. setImageUrl stores the
 * URL and loads it at once, and each later updateTheme call loads the same URL again.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.searchbox.discovery.novel.view.NovelTemplateImageCover;
import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;
import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;

public class NovelReaderCatalogueCoverImageView extends BaseNovelCustomView {

    public NovelTemplateImageCover coverImage;
    public String imageUrl;

    public NovelReaderCatalogueCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean supportNightMode() {
        return true;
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
    public void findViews() {
        coverImage = findViewById(R.id.sdv_image_view);
        // The stroke colour is set once, when the views are found, from a colour resource.
        coverImage.setStrokeColor(NovelUtils.getColor(R.color.GC59));
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_view_reader_catalogue_cover_image;
    }

    @Override
    public void updateTheme() {
        // A null or empty URL is skipped and leaves the earlier image in place. A null coverImage
        // is skipped too, so a URL set before findViews runs loads only on a later updateTheme.
        if (coverImage != null && !TextUtils.isEmpty(imageUrl)) {
            coverImage.setImageURI(imageUrl);
        }

    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
        updateTheme();
    }
}
