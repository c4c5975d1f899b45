/*
 * Abstract base of shelf group rows. It holds the view references that subclasses fill in initView
 * and four cover slots matched by index to their image and frame ids. It also holds the group item
 * that getData returns in place of the base class's data. setFloatStyle styles the count badge,
 * and setNew shows the new tag over the cover when the layout has one.
 */
package com.baidu.searchbox.novel.shelf.widget.base;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.view.NovelTemplateImageCover;
import com.baidu.searchbox.novel.common.ui.cardview.RelativeCardView;
import com.baidu.searchbox.novel.shelf.widget.NovelShelfBookCoverTagView;
import com.example.novelaarmerge.R;

import app.novel.shelfgroup.ExpandableItem;
import app.novel.shelfgroup.ItemData;
import novel.shelf.model.BookItem;

/**
 * Shelf group row: the views that initView finds, and the night-mode colours that
 * applyNightMode sets on them.
 */
public abstract class AbsNovelGroupItemView extends NovelBaseShelfItemView {
    public ViewGroup rootView;
    public ViewGroup contentContainer;
    public RelativeCardView coverContainer;
    public ImageView noBookIcon;
    /**
     * Index i of coverViews, coverIds, coverFrames and coverFrameIds is one cover slot, so the
     * four arrays keep length 4 together.
     */
    public NovelTemplateImageCover[] coverViews = new NovelTemplateImageCover[4];
    public int[] coverIds = {R.id.cover_img_1, R.id.cover_img_2, R.id.cover_img_3, R.id.cover_img_4};
    public View[] coverFrames = new View[4];
    public int[] coverFrameIds = {R.id.cover_frame_1, R.id.cover_frame_2, R.id.cover_frame_3, R.id.cover_frame_4};
    public TextView groupNameView;
    public TextView autoDescView;
    public TextView descView;
    public TextView novelNumView;
    public TextView floatNumView;
    public NovelShelfBookCoverTagView coverTagView;
    public View topPadding;
    public View bottomPadding;
    public View[] titleViews;
    public int itemSpacing;
    /**
     * getData returns this instead of the base data field, so clicks report the group only once a
     * subclass has set it.
     */
    public ExpandableItem groupItem;
    /**
     * The book count and the float badge are shown.
     */
    public boolean showNovelNum = true;

    public AbsNovelGroupItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initView runs before any subclass field initialisers, so a value that initView stores in
        // a subclass field with an initialiser is overwritten afterwards.
        initView(context);
    }

    public abstract void applyNightMode();

    /**
     * The group that setData took.
     */
    @Override
    public ItemData getData() {
        return groupItem;
    }

    /**
     * A book read from a local txt file.
     */
    public boolean isTxtBook(BookItem book) {
        return book != null && !TextUtils.isEmpty(book.txtId);
    }

    /**
     * Badge text size from sizeRes, on a round badge of colour colorRes.
     */
    public void setFloatStyle(int sizeRes, int colorRes) {
        floatNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeRes));
        GradientDrawable badge = new GradientDrawable();
        // Using the text size as the corner radius fully rounds the ends of a badge up to twice
        // that height; 12 px text gives 12 px corners.
        badge.setCornerRadius(getResources().getDimension(sizeRes));
        // Resources.getColor with a theme argument, here null, needs API 23 or later.
        badge.setColor(getResources().getColor(colorRes, null));
        floatNumView.setBackground(badge);
    }

    @Override
    public void setNew(boolean isNew) {
        super.setNew(isNew);
        // Group rows without a tag view keep only the flag set by super.
        if (coverTagView != null) {
            coverTagView.setText(R.string.novel_shelf_tag_new);
            coverTagView.setVisibility(isNew ? View.VISIBLE : View.GONE);
        }
    }
}
