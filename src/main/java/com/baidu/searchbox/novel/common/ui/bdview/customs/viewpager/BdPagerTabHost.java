/*
 * Stacks a tab bar, a one-pixel divider and a pager that fills the rest, and keeps the bar and the
 * pager in step. Whenever the pager's page changes, by swipe or by selectTab, onPageSelected moves
 * the bar and tells the change listener. selectTab and setPagerAdapter also set the bar
 * themselves. Most setters only store style values on the bar, and these apply at its next refresh
 * or draw.
 */
package com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.novel.reader.common.ui.widget.pager.tabhost.adapter.TabItem;
import tab.host.TabHostSelectListener;

/**
 * A tab bar over a pager: a tap on a tab turns the pager to its page, and the listener hears of
 * each page selected.
 */
public class BdPagerTabHost extends LinearLayout {
    /** Told of taps on the tabs and of the page selected. */
    public interface OnTabChangeListener {
        void onTabClick(int index);

        void onTabSelected(int index);
    }

    /** A screen that hosts the tab bar. */
    public interface OnTabHostListener extends OnTabChangeListener {
    }

    public final NovelBdPagerTabBar tabBar;
    public final View divider;
    public final ViewPager viewPager;
    public OnTabChangeListener tabChangeListener;
    public int defaultTab;

    public BdPagerTabHost(Context context, boolean showDivider, boolean showTabBar, boolean swipeable) {
        super(context);
        setOrientation(VERTICAL);
        tabBar = new NovelBdPagerTabBar(context);
        tabBar.tabSelectListener = new TabHostSelectListener(this);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabBar.setVisibility(showTabBar ? VISIBLE : GONE);
        divider = new View(context);
        // The divider is 1 px high and shown only when asked for.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        divider.setVisibility(showDivider ? VISIBLE : GONE);
        viewPager = new ViewPager(context);
        // A ViewPager needs an id of its own to save and restore its state.
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all the height the bar and divider leave.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabBar.setSelectedPosition(position);
                if (tabChangeListener != null) {
                    tabChangeListener.onTabSelected(position);
                }
            }
        });
    }

    public static ViewPager getViewPager(BdPagerTabHost host) {
        return host.viewPager;
    }

    public void addTab(TabItem item) {
        tabBar.addTab(item);
    }

    public int getTabCount() {
        // Counts the views in the bar's row, which equals the number of addTab calls.
        return tabBar.tabLayout.getChildCount();
    }

    public void setDefaultTab(int index) {
        defaultTab = index;
    }

    public void setTabChangeListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    /** Shows the adapter's pages, at the page given. */
    public void setPagerAdapter(PagerAdapter adapter, int index) {
        viewPager.setAdapter(adapter);
        // false jumps to the page without the scroll animation; the bar is set directly as well.
        viewPager.setCurrentItem(index, false);
        tabBar.setSelectedPosition(index);
    }

    public void selectTab(int index) {
        // The page turn is animated, but the bar moves at once rather than after the turn.
        viewPager.setCurrentItem(index);
        tabBar.setSelectedPosition(index);
    }

    public void setDividerBackground(int color) {
        divider.setBackgroundColor(color);
    }

    public void setBoldWhenSelect(boolean bold) {
        tabBar.boldWhenSelect = bold;
    }

    public void setTabBarHeight(int height) {
        // The bar was added in the constructor, so its layout params are never null here.
        tabBar.getLayoutParams().height = height;
        tabBar.requestLayout();
    }

    /**
     * widthRatio is the share of the selected tab's width that the line covers, and height is in
     * pixels; a height of 0 hides the line. Nothing is redrawn here, so the values show at the
     * bar's next draw.
     */
    public void setIndicatorStyle(int color, float widthRatio, float height) {
        tabBar.indicatorPaint.setColor(color);
        tabBar.indicatorWidthRatio = widthRatio;
        tabBar.indicatorHeight = height;
    }

    public void setPageIndicatorDrawable(int resId) {
        tabBar.tabLayout.setBackgroundResource(resId);
    }

    /** A bar that scrolls gives each tab its own width; one that does not shares the width out. */
    public void setTabScrollable(boolean scrollable) {
        // Only tabs already added change; a tab added later gets the equal-weight width from
        // addItem again.
        for (int i = 0; i < getTabCount(); i++) {
            LayoutParams params = (LayoutParams) tabBar.tabLayout.getChildAt(i).getLayoutParams();
            params.width = scrollable ? LayoutParams.WRAP_CONTENT : 0;
            params.weight = scrollable ? 0 : 1;
        }
        tabBar.tabLayout.requestLayout();
    }

    public void setTabTextColor(ColorStateList colors) {
        // Stored only; refreshTabs, a new tab or a selection applies it.
        tabBar.textColor = colors;
    }

    public void setTabTextSize(int size) {
        // Pixels, applied at the next refresh; 0 or less keeps the tabs' current size.
        tabBar.textSize = size;
    }

    public void setTabBarBackground(Drawable background) {
        tabBar.setBackground(background);
    }

    public void setTabBarBackgroundColor(int color) {
        tabBar.setBackgroundColor(color);
    }

    public void refreshTabs() {
        tabBar.refresh();
    }

    public void refreshNightMode() {
        // Tab colours come from the stored ColorStateList, so a mode change only re-applies them.
        refreshTabs();
    }
}
