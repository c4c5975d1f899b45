/*
 * Configurable web tab driven by a TabParam: the param supplies the tab's name and URL. A param of
 * type "2" wraps the browser view in a pull-to-refresh container and refreshes the tab when it is
 * reselected after a long absence. Refresh requests go through refreshPage, which uses the page's
 * own JavaScript refresh callback registered on the JsBridge when there is one, and otherwise
 * reloads the URL and schedules a RefreshPageTask. The resumed, selected and pendingRefresh flags
 * link onResume and onTabSelected, so a resume while selected shows the page once and the
 * selection that follows does not show it a second time.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.discovery.novel.tab.fragment.NovelWebTabPullToRefreshView;
import com.baidu.searchbox.novel.common.ui.bdview.pullrefresh.HeaderRefreshIndicator;
import com.baidu.searchbox.noveladapter.browser.NovelLightBrowserView;
import com.baidu.searchbox.noveladapter.browser.NovelLightBrowserWebViewWarpper;
import com.example.novelaarmerge.R;

import novel.core.app.bridge.js.JsBridge;
import novel.core.app.config.AppConfig;
import novel.core.app.home.tab.page.DelayedRefreshTask;
import novel.core.app.home.tab.page.RefreshPageTask;
import app.novel.tab.TabRefreshListener;
import novel.core.app.home.tab.page.UrlChangeTask;
import novel.core.app.home.tab.page.WebViewLoadListener;
import novel.core.app.home.tab.page.model.TabParam;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.util.DimensionUtils;
import app.novel.util.NovelUtils;
import app.reader.ad.AdDelegateHolder;
import novel.sdk.core.util.CollectionUtils;

public class NovelCommonWebTab extends NovelWebTab {

    /**
     * Minimum gap between two selections of a type "2" tab before it refreshes itself: 1,800,000
     * ms, that is 30 minutes.
     */
    private static final long HINT_REFRESH_DURATION = 1800000;
    public TabParam tabParam;
    public NovelWebTabPullToRefreshView mRefreshView;
    /**
     * Wall-clock time of the last selection of a type "2" tab; 0 means it was never selected, and
     * in that case the first selection does not refresh.
     */
    public long lastSelectedTime = 0;
    /**
     * True between onResume and onPause; onTabSelected only calls showPage while this is set.
     */
    public boolean resumed;
    /**
     * Set by onResume when the tab is already selected, so the next onTabSelected knows showPage
     * has just run; every onTabSelected clears it at the end.
     */
    public boolean pendingRefresh;

    /**
     * Constructor context, kept apart from NovelTab.context, which attachActivity can replace.
     */
    public Context mContext;

    public NovelCommonWebTab(Context context) {
        super(context);
        mContext = context;
    }

    public NovelCommonWebTab(Context context, TabParam tabParam) {
        super(context);
        mContext = context;
        this.tabParam = tabParam;
    }

    // Reruns the page's refresh callback, or reloads the page when there is none
    public static void refreshPage(NovelCommonWebTab tab) {
        JsBridge bridge = tab.webBridge;
        // A non-empty callback name is run through runJsDelayed, so it reaches the page 300 ms
        // later; a missing bridge or an empty name falls back to a full reload.
        if (bridge != null && !TextUtils.isEmpty(bridge.getRefreshCallback())) {
            tab.runJsDelayed(tab.webBridge.getRefreshCallback(), "");
        } else {
            tab.loadPage();
            // Scheduled 500 ms after loadPage returns, so it runs after the new load has started.
            ActivityHolder.postDelayed(new RefreshPageTask(tab), 500L);
        }
    }

    public static Context getTabContext(NovelCommonWebTab tab) {
        return tab.mContext;
    }

    public static void showRefreshHeader(NovelCommonWebTab tab, boolean isShowAnim) {
        tab.setRefreshingHeader(isShowAnim);
    }

    public static NovelWebTabPullToRefreshView getRefreshView(NovelCommonWebTab tab) {
        return tab.mRefreshView;
    }

    /**
     * Builds the container used by type "2" tabs: full size, pull-down refresh only, white header,
     * with TabRefreshListener handling the pull. contentView must be a NovelLightBrowserView, or
     * the cast throws ClassCastException. A WebViewLoadListener is hooked onto its wrapper, and
     * contentView is placed inside the refreshable view. The container is kept in mRefreshView so
     * that later header updates can reach it.
     */
    public final NovelWebTabPullToRefreshView wrapInPullRefresh(View contentView) {
        mRefreshView = new NovelWebTabPullToRefreshView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRefreshView.setLayoutParams(layoutParams);
        mRefreshView.setPullLoadEnabled(false);
        mRefreshView.setPullRefreshEnabled(true);
        mRefreshView.setHeaderBackgroundResource(R.color.novel_color_ffffff);
        mRefreshView.setOnRefreshListener(new TabRefreshListener(this));
        NovelLightBrowserWebViewWarpper novelLightBrowserWebViewWarpper = ((NovelLightBrowserView)contentView).getLightBrowserWebViewWarpper();
        if (novelLightBrowserWebViewWarpper != null && mRefreshView != null) {
            novelLightBrowserWebViewWarpper.setWebViewLoadListener(new WebViewLoadListener(this));
        }
        mRefreshView.getRefreshableView().addView(contentView);
        return mRefreshView;
    }

    @Override
    public String getTabName() {
        // Returns null when there is no param or its name is empty. Otherwise the name is both the
        // config key and the default, so a key that is not set yields the name itself.
        String result = null;
        if (tabParam != null && !TextUtils.isEmpty(tabParam.name)) {
            result = this.tabParam.name;
            result = AppConfig.getStringOrDefault(result, "", result);
        }
        return result;
    }

    @Override
    public String getTabUrl() {
        String tabUrl = null;

        // Null when the param has no URL; otherwise the URL goes through the same processUrl and
        // wrapUrl chain that the fixed tabs use.
        if (tabParam != null && !TextUtils.isEmpty(tabParam.url)) {
            tabUrl = NovelHomeActivity.wrapUrl(AdDelegateHolder.processUrl(tabParam.url));
        }

        return tabUrl;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.createView(inflater, container, savedInstanceState);
        // Type "2" tabs return the pull-to-refresh container holding the browser view; other tabs
        // return the bare browser view after it is detached from any parent.
        if (isSpecialTab()) {
            return wrapInPullRefresh(contentView);
        } else {
            CollectionUtils.removeFromParent(contentView);
        }
        return contentView;
    }

    public void onUrlChanged(String newUrl) {
        // newUrl is not used; only a UrlChangeTask for this tab is posted.
        ActivityHolder.post(new UrlChangeTask(this));
    }

    /**
     * Shows the refresh-result tip in the pull-to-refresh header and restyles its indicator with
     * the feed background, text colour and an 11 dp square icon. Does nothing when there is no
     * refresh view, which holds for tabs that are not type "2" and for any tab before createView.
     */
    public final void setRefreshingHeader(boolean isShowAnim) {
        String refreshTip = mContext.getResources().getString(R.string.novel_recommend_refresh_tip);
        if (mRefreshView != null) {
            mRefreshView.showRefreshResult(isShowAnim, refreshTip);
            FrameLayout headerLoadingLayout = mRefreshView.getHeaderLoadingLayout();
            if (headerLoadingLayout != null) {
                HeaderRefreshIndicator refreshOver = (HeaderRefreshIndicator) headerLoadingLayout.findViewById(R.id.refresh_over_tip);
                if (refreshOver != null) {
                    // Styling uses getContext(), which attachActivity may have replaced, and is
                    // skipped when that context is null.
                    if (getContext() != null) {
                        refreshOver.setBackground(getContext().getResources().getDrawable(R.drawable.novel_feed_refresh_indicator_bg));
                        refreshOver.setTextColor(NovelUtils.getColor(R.color.feed_header_refresh_result_text_color));
                        Drawable drawable = getContext().getResources().getDrawable(R.drawable.feed_header_refresh_result);
                        refreshOver.setIconDrawable(drawable, 0, DimensionUtils.dpToPx(11.0F),
                                DimensionUtils.dpToPx(11.0F));
                    }
                }
            }
        }
    }

    public boolean isSpecialTab() {
        // Type "2" selects the pull-to-refresh layout and the timed refresh; a null param counts
        // as not special.
        return tabParam != null ? "2".equals(tabParam.type) : false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here until the next onResume, onTabSelected skips showPage.
        resumed = false;
    }

    @Override
    public void onResume() {
        // Does not call super; it only records the resumed state and, when the tab is selected,
        // shows the page and flags the next onTabSelected.
        resumed = true;
        if (selected) {
            pendingRefresh = true;
            showPage();
        }
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        boolean doRefresh = false;
        // Example: the first selection only stores the time. A reselection 1,900,000 ms later
        // exceeds 1,800,000 and refreshes; one 60,000 ms later does not. The stored time is
        // updated on every selection either way.
        if (isSpecialTab()) {
            long nowMills = System.currentTimeMillis();
            long lastTime = lastSelectedTime;
            if (lastTime == 0) {
                //第一次不刷新
                lastSelectedTime = nowMills;
            } else {
                lastSelectedTime = nowMills;
                if (nowMills - lastTime > HINT_REFRESH_DURATION) {
                    doRefresh = true;
                }
            }
        }
        if (doRefresh) {
            // The refresh task runs after 100 ms, while the header starts its refreshing animation
            // at once.
            ActivityHolder.postDelayed(new DelayedRefreshTask(this), 100);
            if (mRefreshView != null) {
                mRefreshView.startRefreshing(true, 0L);
            }
        }
        if (resumed) {
            // Same test as isSpecialTab. While resumed, special tabs always call showPage; other
            // tabs skip it when onResume has just called it.
            boolean isCanvas = tabParam != null? "2".equals(tabParam.type) : false;
            if (isCanvas || !pendingRefresh) {
                showPage();
            }
        }
        // Cleared on every call, so the skip applies to one selection only.
        pendingRefresh = false;
    }

    @Override
    public void onTabUnSelected() {
        super.onTabUnSelected();
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        if (DEBUG) Log.d("NovelTab", NovelCommonWebTab.class.getSimpleName() + " onNightModeChanged ");
        // Same background switch as NovelWebTab.onNightModeChanged, which this override does not
        // call.
        if (webViewWrapper != null && webViewWrapper.getBrowserCore() != null) {
            // night: 0xFF191919, day: white
            if (isNightMode) {
                webViewWrapper.getBrowserCore().setBackgroundColor(-15132391);
            } else {
                webViewWrapper.getBrowserCore().setBackgroundColor(-1);
            }
        }
        if (mRefreshView != null) {
            // The refresh header and container stay white in both day and night mode.
            mRefreshView.setHeaderBackgroundColor(R.color.novel_color_ffffff);
            mRefreshView.setBackgroundColor(NovelUtils.getColor(R.color.novel_color_ffffff));
        }
    }
}
