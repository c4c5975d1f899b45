/*
 * Lays tab views out in an equal-width row and hands each tap to a posted TabSelectRunnable. Which
 * item shows as selected is set from outside, through selectItem and selectedPosition.
 */
package com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import tab.host.TabSelectRunnable;

/**
 * A row of tab views. A tap selects the tab (TabSelectRunnable); the position the bar stands at
 * moves only when its pager turns to the page.
 */
public class AdapterLinearLayout extends LinearLayout {
    /** Told of taps on the row's items. */
    public interface OnItemSelectListener {
    }

    public OnItemSelectListener itemSelectListener;
    /**
     * -1 means none selected; this class never sets the field, the tab bar does.
     */
    public int selectedPosition = -1;

    public AdapterLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public static OnItemSelectListener getOnItemSelectListener(AdapterLinearLayout layout) {
        return layout.itemSelectListener;
    }

    public void addItem(final View item) {
        // Width 0 with weight 1 shares the row equally among the items.
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is taken at tap time, and posting runs the selection after the click
                // handler has returned.
                post(new TabSelectRunnable(AdapterLinearLayout.this, indexOfChild(item), item));
            }
        });
    }

    /** Shows the item as selected. */
    public void selectItem(int position) {
        // At most one item ends up selected; a position out of range clears them all.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
