/*
 * Builds a shelf book row in code and fills it from a BookItem. The constructor stores the
 * orientation before initView runs, so one layout serves the list (horizontal) and the grid
 * (vertical). setData keeps the item only when it is a BookItem and asks the shelf manager whether
 * it is recommended. updateViews then writes the texts, download progress and cover, and showTag
 * chooses the tag. resetView clears a recycled row, and the single setters change one view without
 * a full refresh.
 */
package com.baidu.searchbox.novel.shelf.widget.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.view.NovelTemplateImageCover;
import com.example.novelaarmerge.R;

import app.novel.shelfgroup.ItemData;
import app.novel.util.DimensionUtils;
import app.novel.util.NovelUtils;
import novel.sdk.core.business.shelf.widget.checkable.BookCheckableView;
import novel.shelf.BookShelfManager;
import novel.shelf.model.BookItem;

/**
 * Shelf book row: cover with a tag, title, update info, download state and progress, and the
 * check box of the edit state. The cover sits beside the texts in a list and above them in a grid.
 */
public abstract class AbsNovelBookShelfItemView extends NovelBaseShelfItemView implements BookCheckableView {
    /**
     * LinearLayout.HORIZONTAL or VERTICAL, read by initView.
     */
    public final int orientation;
    public NovelTemplateImageCover coverView;
    public TextView tagView;
    public TextView titleView;
    public TextView updateInfoView;
    public TextView stateView;
    public ProgressBar progressBar;
    /**
     * The row's item when it is a BookItem, else null; every book-based method checks it.
     */
    public BookItem book;
    /**
     * Cached from the shelf manager in setData; after that only clearRecommendState turns it off.
     */
    public boolean recommendBook;

    public AbsNovelBookShelfItemView(Context context, AttributeSet attrs, int defStyle, int orientation) {
        super(context, attrs, defStyle);
        this.orientation = orientation;
        // Called here, not from the base constructor, because initView needs orientation, which is
        // set only after super returns.
        initView(context);
    }

    @Override
    public void initView(Context context) {
        // 12 dp padding on every side of the row, reused as the texts' side padding in a list.
        int pad = DimensionUtils.dpToPx(12);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(orientation);
        row.setGravity(orientation == LinearLayout.HORIZONTAL ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL);
        row.setPadding(pad, pad, pad, pad);
        FrameLayout coverBox = new FrameLayout(context);
        coverView = new NovelTemplateImageCover(context);
        coverView.setInnerDefaultImage(R.drawable.novel_bookshelf_cover);
        // Cover fixed at 60 by 80 dp; the tag is added after it in the same FrameLayout, so it
        // draws on top at the cover's top-left corner.
        coverBox.addView(coverView, new FrameLayout.LayoutParams(DimensionUtils.dpToPx(60), DimensionUtils.dpToPx(80)));
        tagView = new TextView(context);
        tagView.setTextSize(10);
        tagView.setTextColor(NovelUtils.getColor(R.color.GC9));
        tagView.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_ee6420));
        // Hidden until showTag finds a tag to show.
        tagView.setVisibility(View.GONE);
        coverBox.addView(tagView);
        row.addView(coverBox);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        if (orientation == LinearLayout.HORIZONTAL) {
            texts.setPadding(pad, 0, pad, 0);
        }
        titleView = addText(texts, 15, R.color.GC1);
        updateInfoView = addText(texts, 12, R.color.GC4);
        stateView = addText(texts, 12, R.color.GC4);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(View.GONE);
        texts.addView(progressBar);
        // In a grid the texts take the cover's width, so every cell has the same natural width.
        row.addView(texts, orientation == LinearLayout.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1) : new LinearLayout.LayoutParams(DimensionUtils.dpToPx(60), LayoutParams.WRAP_CONTENT));
        // Fills the base class's checkboxLayout, so its edit-state visibility and selection apply
        // to this row.
        checkboxLayout = new View(context);
        checkboxLayout.setBackgroundResource(R.drawable.novel_shelf_checkbox);
        checkboxLayout.setVisibility(View.GONE);
        row.addView(checkboxLayout, new LinearLayout.LayoutParams(DimensionUtils.dpToPx(20), DimensionUtils.dpToPx(20)));
        addView(row);
    }

    /**
     * Appends a single-line TextView of the given sp size and colour resource, ellipsized at the
     * end, to parent and returns it; call order sets the order of the texts.
     */
    public TextView addText(LinearLayout parent, int sp, int colorRes) {
        TextView text = new TextView(getContext());
        text.setTextSize(sp);
        text.setTextColor(NovelUtils.getColor(colorRes));
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(text);
        return text;
    }

    @Override
    public void setData(ItemData data) {
        super.setData(data);
        // A non-book item clears book, so updateViews then refreshes only the check box.
        book = data instanceof BookItem ? (BookItem) data : null;
        recommendBook = book != null && BookShelfManager.getInstance().isRecommended(book.gid);
    }

    @Override
    public void updateViews() {
        super.updateViews();
        // Without a book only the check box updates; the texts keep what they last showed.
        if (book == null) {
            return;
        }
        titleView.setText(book.title);
        updateInfoView.setText(book.updateInfo);
        stateView.setText(book.progressText);
        // Shown while the book downloads (1) or is paused (2).
        progressBar.setVisibility(book.downloadState == 1 || book.downloadState == 2 ? View.VISIBLE : View.GONE);
        // Progress is truncated to int, so 42.9 shows as 42.
        progressBar.setProgress((int) book.progress);
        // A txt book always gets the txt cover, whatever its cover URL; otherwise an empty URL
        // gets the default cover and any other URL is loaded.
        if (!TextUtils.isEmpty(book.txtId)) {
            coverView.setImageResource(R.drawable.novel_grid_bookshelf_txt_cover);
        } else if (TextUtils.isEmpty(book.cover)) {
            coverView.setInnerDefaultImage(R.drawable.novel_bookshelf_cover);
        } else {
            coverView.setImageURI(book.cover);
        }
        showTag();
    }

    public void showTag() {
        // Recommendation outranks the new flag: a recommended new book shows the recommend tag.
        if (recommendBook || (book != null && book.isNew)) {
            tagView.setText(recommendBook ? R.string.novel_shelf_tag_recommend : R.string.novel_shelf_tag_new);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetView() {
        super.resetView();
        // Back to the default cover; the tag and progress stay hidden until the next updateViews.
        coverView.setInnerDefaultImage(R.drawable.novel_bookshelf_cover);
        titleView.setText(null);
        updateInfoView.setText(null);
        stateView.setText(null);
        progressBar.setVisibility(View.GONE);
        tagView.setVisibility(View.GONE);
    }

    public long getGid() {
        // -1 when no book is bound.
        return book != null ? book.gid : -1;
    }

    @Override
    public boolean isChecked() {
        // The checked state is the base class's check box selection.
        return isCheckBoxSelected();
    }

    public boolean isRecommendBook() {
        return recommendBook;
    }

    public void clearRecommendState() {
        // Only the cached flag changes; the shelf manager is not asked again until the next
        // setData.
        recommendBook = false;
        showTag();
    }

    public void setItemState(String state) {
        stateView.setText(state);
    }

    public void setItemUpdateInfo(String updateInfo) {
        updateInfoView.setText(updateInfo);
    }

    public void setProgress(float progress) {
        // Shows the bar whatever the download state; the next updateViews hides it again unless
        // the state is 1 or 2.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress((int) progress);
    }

    /**
     * Takes the book's new download state and shows the row again from the book.
     */
    public void updateDownloadState(int downloadState, int subState) {
        // Without a book the new state is dropped and only the check box refreshes.
        if (book != null) {
            book.downloadState = downloadState;
        }
        updateViews();
    }
}
