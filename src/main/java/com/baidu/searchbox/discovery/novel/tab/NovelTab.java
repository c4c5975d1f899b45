/*
 * Base for the home screen tabs: it holds the tab's index, context and attached/selected flags,
 * and declares lifecycle hooks that the host calls and subclasses override. onTabSelected and
 * onTabUnSelected maintain the selected flag that subclasses read, and selecting a tab also marks
 * it attached. The other hooks do nothing here apart from debug logging.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.novel.reader.base.context.AppContext;

public abstract class NovelTab {
    /**
     * Debug logging switch, read from AppContext.debug once when the class loads.
     */
    public static final boolean DEBUG = AppContext.debug;

    public int tabIndex;
    public boolean attached = false;
    public boolean selected;

    /**
     * attachActivity replaces this, so getContext may return the activity rather than the
     * constructor's context.
     */
    public Context context;

    public NovelTab(Context context) {
        this.context = context;
    }

    public void setTabIndex(int index) {
        tabIndex = index;
    }

    /**
     * Subclasses build and return the tab's root view here.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void attachActivity(Activity activity) {
        context = activity;
        attached = true;
    }

    public void onDestroy() {
        if (DEBUG) Log.d("NovelTab", getClass().getSimpleName() + " onDestroy ");
    }

    public Context getContext() {
        return context;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public boolean isAttached() {
        return attached;
    }

    public void detach() {
        attached = false;
    }

    //切换到当前Tab时候调用
    public void onTabSelected() {
        if (DEBUG) Log.d("NovelTab", getClass().getSimpleName() + " onTabSelected ");

        attached = true;
        selected = true;
    }

    //取消选中当前Tab时候调用
    public void onTabUnSelected() {
        selected = false;
        if (DEBUG) Log.d("NovelTab", getClass().getSimpleName() + " onTabUnSelected ");

    }

    public void onShow() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onHide() {

    }

    public void onNightModeChanged(boolean isNightMode) {
        if (DEBUG) Log.d("NovelTab", getClass().getSimpleName() + " onNightModeChanged ");
    }
}
