/*
 * Shows a web page as a novel tab and ties it to the tab's lifecycle. createView builds the
 * browser view, sets up its WebView, error view, JsBridge and clients, and must run first because
 * it fills the fields that the other methods read. onShow loads the page. Selecting the tab
 * re-attaches views, binds the bridge and calls a page-registered JS callback with visible true;
 * unselecting or pausing stops the bridge and animations. The tab list in the shared
 * NovelTabController gets this tab after each finished page load, loses it on selection when the
 * tab index is not 2, and is emptied on destroy.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.noveladapter.browser.NovelLightBrowserView;
import com.baidu.searchbox.noveladapter.browser.NovelLightBrowserWebViewWarpper;
import com.baidu.searchbox.noveladapter.browser.NovelNetworkErrorView;
import com.example.novelaarmerge.R;

import java.util.List;

import org.json.JSONObject;

import novel.core.app.bridge.js.JsBridge;
import novel.core.app.config.AppConfig;
import novel.task.net.NetworkUtils;
import novel.sdk.core.theme.night.NightModeUtils;
import app.novel.sdk.reader.view.NovelLog;
import app.novel.tab.NovelTabController;
import novel.core.app.home.tab.page.PageWebClient;
import novel.core.app.home.tab.page.RunJsTask;
import novel.core.app.home.tab.page.ShowPageCallback;
import app.novel.tab.TabClickListener;
import app.novel.tab.TabLongClickListener;
import app.novel.reader.bottom.AnimationUtil;
import app.webview.defaults.WebViewDefaults;
import app.novel.util.NovelUtils;
import app.webview.init.CuidManager;
import novel.core.app.browser.light.web.WebViewClientBase;
import novel.core.app.browser.light.web.core.BrowserConfig;
import novel.core.app.browser.light.web.core.BrowserCore;
import novel.core.app.browser.client.WebClient;

public abstract class NovelWebTab extends NovelTab {
    public WebClient webClient;
    public NovelLightBrowserView browserView;
    public NovelLightBrowserWebViewWarpper webViewWrapper;

    public View stateView;

    /**
     * The bridge is built in createView or in initBridge, whichever runs first, and is reused
     * after that.
     */
    public JsBridge webBridge;

    /**
     * Set once; later calls to createView or initBridge keep the first value.
     */
    public String tabName;
    /**
     * Read from getTabUrl at view creation; used by loadPage and by the same-site check on
     * navigation.
     */
    public String pageUrl;

    public Context viewContext;

    public NovelWebTab(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the browser view below is constructed.
        CuidManager.getInstance(getContext()).initWebkit();

        viewContext = getContext();
        pageUrl = getTabUrl();

        browserView = new NovelLightBrowserView(viewContext, 2);
        webViewWrapper = browserView.getLightBrowserWebViewWarpper();
        stateView = browserView.getStateViewContainer();
        BrowserCore core = webViewWrapper.getBrowserCore();

        // Each level is null-checked, so a missing core, config, settings or WebSettings skips
        // only that step; zoom is switched off through three separate settings.
        if (core != null) {
            if (core.webView != null) {
                core.webView.setVerticalScrollBarEnabled(false);
            }
            BrowserConfig config = core.getConfig();
            if (config != null) {
                if (config.settings != null) {
                    WebSettings webSettings = config.settings.webSettings;
                    if (webSettings != null) {
                        webSettings.setSupportZoom(false);
                    }
                }
                if (config.settings != null) {
                    WebSettings webSettings = config.settings.webSettings;
                    if (webSettings != null) {
                        webSettings.setDisplayZoomControls(false);
                    }
                }
                if (config.settings != null) {
                    WebSettings webSettings = config.settings.webSettings;
                    if (webSettings != null) {
                        webSettings.setBuiltInZoomControls(false);
                    }
                }
            }
        }

        WebViewDefaults.apply();

        NovelNetworkErrorView networkErrorView = new NovelNetworkErrorView(getContext());
        // The button mode is chosen only here; onNightModeChanged later updates only the WebView
        // background, not this error view.
        int mode = NightModeUtils.isNightMode() ? 2 : 0;
        networkErrorView.setButtonMode(mode);
        networkErrorView.setTextButtonClickListener(new TabClickListener(this));
        browserView.setErrorView(networkErrorView);

        // night: 0xFF191919, day: white
        if (NightModeUtils.isNightMode()) {
            webViewWrapper.getBrowserCore().setBackgroundColor(-15132391);
        } else {
            webViewWrapper.getBrowserCore().setBackgroundColor(-1);
        }

        browserView.setBackgroundResource(R.color.GC9);

        // 添加监听
        browserView.setExternalWebViewClient(new TabWebViewClient());

        // If initBridge already made a bridge while no WebView existed, it is bound to the core
        // now instead of being replaced.
        if (webBridge == null) {
            webBridge = new JsBridge(getContext(), webViewWrapper.getBrowserCore());
        } else if (webBridge.getWebView() == null) {
            webBridge.setWebView(webViewWrapper.getBrowserCore());
        }

        // Exposes the bridge to page scripts under this name, so the bridge must already exist at
        // this point.
        webViewWrapper.getBrowserCore().addJavascriptInterface(webBridge, "Bdbox_android_novel");

        webClient = new PageWebClient(this);

        webViewWrapper.setWebClient(webClient);

        // A listener is attached, then any pending long press is cancelled and long-clicking is
        // disabled.
        TabLongClickListener longClickListener = new TabLongClickListener(this);
        if (webViewWrapper.getBrowserCore().webView != null) {
            webViewWrapper.getBrowserCore().webView.setOnLongClickListener(longClickListener);
        }
        if (webViewWrapper.getBrowserCore().webView != null) {
            webViewWrapper.getBrowserCore().webView.cancelLongPress();
        }
        if (webViewWrapper.getBrowserCore().webView != null) {
            webViewWrapper.getBrowserCore().webView.setLongClickable(false);
        }

        if (webViewWrapper.getBrowserCore().getConfig().settings != null) {
            // JavaScript is needed for the bridge and for the javascript: URLs sent by
            // notifyVisibility.
            webViewWrapper.getBrowserCore().getConfig().settings.setJavaScriptEnabled(true);
        }

        if (webViewWrapper.getBrowserCore().getConfig().settings != null) {
            // Cache mode 0 is WebSettings.LOAD_NORMAL.
            webViewWrapper.getBrowserCore().getConfig().settings.webSettings.setCacheMode(0);
        }

        if (tabName == null) {
            // Looked up through AppConfig with key "selected", an empty default and this tab's
            // name, only when no name is set yet.
            tabName = AppConfig.getStringOrDefault("selected", "", getTabName());
        }

        return browserView;
    }

    public abstract String getTabName();

    public abstract String getTabUrl();

    /**
     * Clears the old browser state first. When offline it shows state 3 and loads nothing. When
     * online it shows the content and loads pageUrl; an empty URL leaves the content shown but not
     * loaded.
     */
    public void loadPage() {
        if (webViewWrapper != null) {
            webViewWrapper.getBrowserCore().clearState();
        }
        if (browserView != null) {
            if (!NetworkUtils.isNetworkConnected()) {
                browserView.showState(3);
                return;
            }
            browserView.showContent();
            if (!TextUtils.isEmpty(pageUrl)) {
                browserView.loadUrl(pageUrl);
            }
        }
    }

    /**
     * Works only once the page has registered a visible callback through the bridge. For example,
     * callback "onVis" with visible true loads "javascript:onVis({"visible":true})". A failure
     * while building the JSON is caught and printed.
     */
    public final void notifyVisibility(boolean visible) {
        if (webBridge != null && !TextUtils.isEmpty(webBridge.getVisibleCallback()) && webViewWrapper != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("visible", visible);
                StringBuilder builder = new StringBuilder();
                builder.append("javascript:");
                builder.append(webBridge.getVisibleCallback());
                builder.append("(");
                builder.append(jsonObject.toString());
                builder.append(")");
                webViewWrapper.loadUrl(builder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShow() {
        // Every show reloads the page from scratch, because loadPage clears state before loading.
        loadPage();
    }

    @Override
    public void onPause() {
        // Pauses the same things as onTabUnSelected but sends the page no visibility change.
        NovelLog.log("NovelWebTab","WebPage onPause, hashCode= " + hashCode());
        pauseBridge();
        if (webViewWrapper != null) {
            AnimationUtil.cancelAnimation(webViewWrapper.getBrowserCore());
        }
        AnimationUtil.cancelViewAnimation(stateView);
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        NovelLog.log("NovelWebTab", "WebPage onTabSelected, hashCode= " + hashCode());

        // Tabs at any index but 2 are taken out of the controller's list when selected;
        // onPageFinished adds them again after the next load.
        if (getTabIndex() != 2) {
            List<NovelTab> tabs = NovelTabController.getInstance().tabs;
            boolean flag = tabs != null && tabs.contains(this);
            if (flag) {
                NovelTabController.getInstance().removeTab(this);
            }
        }


        // On Android L or later, the WebView and the state view are re-added to browserView if
        // they were detached; views that still have a parent are left as they are.
        if (NovelUtils.isAndroidLOrLater()) {
            if (webViewWrapper != null && webViewWrapper.getBrowserCore().webView.getParent() == null) {
                if (browserView != null) {
                    browserView.addView(webViewWrapper.getBrowserCore().webView);
                    if (DEBUG) Log.i("java_bing", getClass().getSimpleName() + " onTabSelected");
                }
            }
            if (stateView != null && stateView.getParent() == null) {
                if (browserView != null) {
                    browserView.addView(stateView);
                }
            }
        }

        // initBridge comes first because notifyVisibility returns without doing anything while
        // webBridge is null.
        initBridge();

        notifyVisibility(true);
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        if (DEBUG) Log.d("NovelTab", getClass().getSimpleName() + " onNightModeChanged ");
        // Uses the same two background colours as createView.
        if (webViewWrapper != null && webViewWrapper.getBrowserCore() != null) {
            if (isNightMode) {
                webViewWrapper.getBrowserCore().setBackgroundColor(-15132391);
            } else {
                webViewWrapper.getBrowserCore().setBackgroundColor(-1);
            }
        }
    }

    @Override
    public void onTabUnSelected() {
        super.onTabUnSelected();
        NovelLog.log("NovelWebTab", "WebPage onTabUnSelected, hashCode= " + hashCode());
        // The bridge is paused and animations are cancelled before the page is told it is hidden.
        pauseBridge();
        if (webViewWrapper != null) {
            AnimationUtil.cancelAnimation(webViewWrapper.getBrowserCore());
        }
        AnimationUtil.cancelViewAnimation(stateView);

        notifyVisibility(false);
    }

    public void pauseBridge() {
        if (webBridge != null) {
            webBridge.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NovelLog.log("NovelWebTab", "WebPage onDestroy, hashCode= " + hashCode());

        // After destroy, every child of browserView's parent is removed, not only browserView.
        // Nulling the field makes later loadPage and onTabSelected calls skip the view.
        if (browserView != null) {
            browserView.destroy();
            ViewParent browserViewParent = browserView.getParent();
            if (browserViewParent instanceof ViewGroup) {
                ((ViewGroup)browserViewParent).removeAllViews();
            }
            browserView = null;
        }
        if (webViewWrapper != null) {
            AnimationUtil.cancelAnimation(webViewWrapper.getBrowserCore());
            webViewWrapper.release();
        }
        // Resets the shared controller for all tabs: it empties the tab list, drops its reference
        // and clears the static instance field.
        NovelTabController controller = NovelTabController.getInstance();
        controller.tabs.clear();
        controller.reference = null;
        NovelTabController.instance = null;
        viewContext = null;
    }

    /**
     * Keeps navigation inside the tab: returning true stops the WebView from handling any URL
     * itself.
     */
    private class TabWebViewClient extends WebViewClientBase {
        @Override
        public boolean shouldOverrideUrl(BrowserCore view, String url) {
            // Only URLs on the same site as pageUrl are loaded into this WebView; all other URLs
            // are dropped.
            if (view.webView != null && NovelUtils.isSameSite(pageUrl, url)) {
                view.webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(BrowserCore view, int errorCode, String description, String failingUrl) {
            if (view != null) {
                BdSailorWebView sailorWebView = view.webView;
            }
        }

        @Override
        public void onPageFinished(BrowserCore view, String url) {
            super.onPageFinished(view, url);
            // Registers this tab with the controller after each page finishes loading.
            NovelTabController.getInstance().addTab(NovelWebTab.this);
        }
    }

    /**
     * Posts a RunJsTask on the WebView with a 300 ms delay. Nothing is posted when there is no
     * wrapper, no core, no WebView or an empty URL.
     */
    public void runJsDelayed(String url,String param) {
        if (webViewWrapper != null && webViewWrapper.getBrowserCore() != null && !TextUtils.isEmpty(url)) {
            BrowserCore browserCore = webViewWrapper.getBrowserCore();
            RunJsTask runJsTask = new RunJsTask(this, url, param);

            if (browserCore.webView != null) {
                browserCore.webView.postDelayed(runJsTask, 300L);
            }
        }
    }

    /**
     * 展示当前页面
     */
    public void showPage() {
        // With no bridge, nothing happens.
        if (webBridge == null) {
            return;
        }

        String url = webBridge.getShowUrl();
        // If the bridge already has a show URL, it runs now with parameter "show"; otherwise a
        // ShowPageCallback is stored on the bridge to be used later.
        if (!TextUtils.isEmpty(url)) {
            runJsDelayed(url, "show");
        } else {
            webBridge.setShowPageCallback(new ShowPageCallback(this));
        }
    }

    /**
     * Builds the bridge with a null WebView when no wrapper exists yet; createView binds the
     * WebView later. The tab name falls back to getTabName and is pushed to the bridge on every
     * call.
     */
    public void initBridge() {
        if (webBridge == null) {
            webBridge = new JsBridge(getContext(), webViewWrapper != null ? webViewWrapper.getBrowserCore() : null);
        }
        if (tabName == null) {
            tabName = getTabName();
        }
        webBridge.setTabName(tabName);
    }

}
