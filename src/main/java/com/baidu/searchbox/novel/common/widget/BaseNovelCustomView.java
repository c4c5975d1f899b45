/*
 * Fixes the order in which a custom view is built. The layout is inflated into this frame, then
 * each hook runs once in the constructor. A view with night-mode support is registered for mode
 * changes only while it is attached.
 */
package com.baidu.searchbox.novel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.nightmode.NightModeListener;
import novel.sdk.core.registry.NightModeRegistry;
import novel.sdk.core.theme.night.NightModeUtils;

/**
 * Base of the novel SDK's custom views: it inflates the view's layout into itself, then runs
 * its hooks in order (attributes, views, data, listeners, transitions, theme). A view that
 * supports night mode takes the theme again at each day/night switch while it is attached.
 */
public abstract class BaseNovelCustomView extends FrameLayout implements NightModeListener {
    public BaseNovelCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All hooks run in the superclass constructor, before a subclass's field initialisers and
        // constructor body, so they must not rely on fields the subclass sets there.
        if (isAvailable()) {
            // With attachToRoot true the layout's views become children of this frame, so
            // findViews can look them up by id.
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
            parseAttrs(attrs);
            findViews();
            initData();
            initListeners();
            setupTransition();
            updateTheme();
        }
    }

    public abstract int getLayoutId();

    public abstract void findViews();

    public abstract void updateTheme();

    public void parseAttrs(AttributeSet attrs) {
    }

    public void initData() {
    }

    public void initListeners() {
    }

    public void setupTransition() {
    }

    public boolean supportNightMode() {
        return false;
    }

    public boolean hasTitleBar() {
        return false;
    }

    /** Whether the view is made at all; one that is not stays empty. */
    public boolean isAvailable() {
        // Returning false skips inflation and every hook, leaving an empty frame.
        return true;
    }

    public boolean isNightTheme() {
        return NightModeUtils.isNightMode();
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        updateTheme();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so a detached view gets no mode changes.
        if (supportNightMode()) {
            NightModeRegistry.register(this, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters whether or not the view ever registered.
        NightModeRegistry.getInstance().unregister(this);
    }
}
