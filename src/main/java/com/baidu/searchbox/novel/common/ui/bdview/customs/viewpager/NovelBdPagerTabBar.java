/*
 * Builds one centred TextView per tab item in an AdapterLinearLayout row and draws a line under
 * the selected one. The selected position lives in the row. setSelectedPosition writes it, marks
 * the view selected, then re-applies the text style; dispatchDraw reads it to place the line.
 */
package com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.novel.reader.common.ui.widget.pager.tabhost.adapter.TabItem;
import tab.host.TabBarItemSelectListener;

/**
 * The tab bar of a BdPagerTabHost: a tab per title, the selected one in its state's colour (and
 * bold when asked) over an indicator line.
 */
public class NovelBdPagerTabBar extends FrameLayout {
    /** Told when a tab of the bar is chosen. */
    public interface OnTabSelectListener {
    }

    public final AdapterLinearLayout tabLayout;
    public OnTabSelectListener tabSelectListener;
    public ColorStateList textColor;
    public int textSize;
    public boolean boldWhenSelect;
    public final Paint indicatorPaint = new Paint();
    /**
     * Fraction of the tab width the line covers; at the default 0 the line has no width.
     */
    public float indicatorWidthRatio;
    public float indicatorHeight;

    public NovelBdPagerTabBar(Context context) {
        super(context);
        setWillNotDraw(false);
        tabLayout = new AdapterLinearLayout(context);
        tabLayout.itemSelectListener = new TabBarItemSelectListener(this);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static OnTabSelectListener getOnTabSelectListener(NovelBdPagerTabBar bar) {
        return bar.tabSelectListener;
    }

    public static AdapterLinearLayout getTabLayout(NovelBdPagerTabBar bar) {
        return bar.tabLayout;
    }

    public void addTab(TabItem item) {
        TextView tab = new TextView(getContext());
        tab.setText(item.title);
        tab.setGravity(Gravity.CENTER);
        tabLayout.addItem(tab);
        // Refreshing here gives the new tab the stored colour, size and weight.
        refresh();
    }

    /** The bar now stands at the position: its tab shows selected. */
    public void setSelectedPosition(int position) {
        tabLayout.selectedPosition = position;
        // Selection must come before refresh, since refresh picks bold from each tab's selected
        // state.
        tabLayout.selectItem(position);
        refresh();
    }

    /** Applies the text colour, size and weight to every tab. */
    public void refresh() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            // A null colour keeps each tab's current colour, and a size of 0 or less keeps its
            // size.
            if (textColor != null) {
                tab.setTextColor(textColor);
            }
            if (textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tab.setTypeface(boldWhenSelect && tab.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt returns null for -1 or any position past the end, so with no selection no
        // line is drawn.
        View tab = tabLayout.getChildAt(tabLayout.selectedPosition);
        if (tab != null && indicatorHeight > 0) {
            // Example: a 200 px tab at left 400 with ratio 0.5 gives a 100 px line from 450 to
            // 550, centred under the tab and indicatorHeight pixels tall at the bar's bottom.
            float width = tab.getWidth() * indicatorWidthRatio;
            float left = tab.getLeft() + (tab.getWidth() - width) / 2;
            canvas.drawRect(left, getHeight() - indicatorHeight, left + width, getHeight(), indicatorPaint);
        }
    }
}
