/*
 * Base of every shelf row view. It keeps the row's item and its layout and edit flags, and routes
 * its own click and long click to a single ItemClickListener. updateViews copies showCheckBox and
 * checkBoxSelected onto checkboxLayout, which subclasses create in initView. resetView clears the
 * checked, new and highlight state before a row is reused.
 */
package com.baidu.searchbox.novel.shelf.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.novel.shelfgroup.ItemData;
import novel.sdk.core.theme.night.NightModeUtils;

/**
 * One row of the bookshelf. The adapters hand it its item, the edit state and the click listener;
 * updateViews() then shows them.
 */
public abstract class NovelBaseShelfItemView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Told about taps on a row. In edit state a tap also counts as checking the row.
     */
    public interface ItemClickListener {
        default void onItemClick(NovelBaseShelfItemView view, ItemData item) {
        }

        default void onItemLongClick(NovelBaseShelfItemView view, ItemData item) {
        }

        default void onItemChecked(NovelBaseShelfItemView view, ItemData item) {
        }
    }

    /**
     * These sub-interfaces add nothing, so any of them is accepted wherever an ItemClickListener
     * is.
     */
    public interface OnItemClickListener extends ItemClickListener {
    }

    public interface OnItemActionListener extends ItemClickListener {
    }

    public interface ItemActionListener extends ItemClickListener {
    }

    public interface OnShelfItemClickListener extends ItemClickListener {
    }

    public ItemData data;
    public ItemClickListener itemClickListener;
    /**
     * Changes only what onClick reports; showCheckBox separately controls whether the check box
     * shows.
     */
    public boolean inEditState;
    public boolean showCheckBox;
    /**
     * Kept apart from the view, so the selection holds while checkboxLayout is null and
     * updateViews applies it again.
     */
    public boolean checkBoxSelected;
    public boolean lastItem;
    public boolean inLastRow;
    public boolean highlight;
    public boolean isNew;
    /**
     * Shown while showCheckBox is set, and selected while the row is checked.
     */
    public View checkboxLayout;

    public NovelBaseShelfItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void initView(Context context);

    public void setData(ItemData data) {
        this.data = data;
    }

    public ItemData getData() {
        return data;
    }

    public void setInEditState(boolean inEditState) {
        this.inEditState = inEditState;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public void setCheckBoxSelected(boolean selected) {
        checkBoxSelected = selected;
        // The selection reaches the view at once; visibility waits for updateViews.
        if (checkboxLayout != null) {
            checkboxLayout.setSelected(selected);
        }
    }

    public boolean isCheckBoxSelected() {
        return checkBoxSelected;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public void setInLastRow(boolean inLastRow) {
        this.inLastRow = inLastRow;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
        // Highlight is drawn through the activated state, so only backgrounds with an activated
        // state show it.
        setActivated(highlight);
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isNightMode() {
        return NightModeUtils.isNightMode();
    }

    public void setOnClickListener(ItemClickListener listener) {
        itemClickListener = listener;
        // The row is its own click and long-click listener; with a null listener it stays
        // clickable, but the handlers do nothing.
        super.setOnClickListener(this);
        super.setOnLongClickListener(this);
    }

    /**
     * Clears what a recycled row showed for its earlier item.
     */
    public void resetView() {
        // Goes through the setters, so subclass overrides such as the group's new tag are cleared
        // too.
        setCheckBoxSelected(false);
        setNew(false);
        setHighlight(false);
    }

    public void updateViews() {
        if (checkboxLayout != null) {
            // Rows without a check box view skip this.
            checkboxLayout.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
            checkboxLayout.setSelected(checkBoxSelected);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener == null) {
            return;
        }
        // In edit state one tap reports onItemChecked and then onItemClick, so a listener that
        // handles both sees two calls.
        if (inEditState) {
            itemClickListener.onItemChecked(this, getData());
        }
        itemClickListener.onItemClick(this, getData());
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemLongClick(this, getData());
        }
        // Always consumes the long click, so the same touch does not also fire a click.
        return true;
    }
}
