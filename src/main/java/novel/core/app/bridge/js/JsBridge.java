/*
 * Bridges a novel web page and its tab. The page names its refresh, show and visibility functions
 * through setters, and the tab reads them later with plain getters the page cannot call. A show
 * requested before the page names its function waits in showPageCallback and is posted to the main
 * looper once setShowUrl arrives. Book actions go to a new NovelInterfaceProxySubject on each
 * call.
 */
package novel.core.app.bridge.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.baidu.searchbox.discovery.novel.NovelInterfaceProxySubject;

import novel.core.app.browser.light.web.core.BrowserCore;

/**
 * The JavaScript interface "Bdbox_android_novel" of the novel web pages (the home's tabs and the
 * light browser): the page names its functions for refresh, show and visibility changes, which
 * the tab then calls, and opens novel pages, asks a book's reading status and puts books on the
 * shelf through NovelInterfaceProxySubject.
 */
public class JsBridge {
    public final Context context;
    public BrowserCore webView;
    public String tabName;
    /**
     * Volatile because the page sets these on the bridge thread while the tab reads them on the
     * main thread.
     */
    public volatile String refreshCallback;
    public volatile String showUrl;
    public volatile String visibleCallback;
    /** Run once the page names its show function. */
    public Runnable showPageCallback;

    public JsBridge(Context context, BrowserCore webView) {
        this.context = context;
        this.webView = webView;
    }

    public BrowserCore getWebView() {
        return webView;
    }

    public void setWebView(BrowserCore webView) {
        this.webView = webView;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @JavascriptInterface
    public String getTabName() {
        return tabName;
    }

    public String getRefreshCallback() {
        return refreshCallback;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public String getVisibleCallback() {
        return visibleCallback;
    }

    @JavascriptInterface
    public void setRefreshCallback(String function) {
        refreshCallback = function;
    }

    @JavascriptInterface
    public void setVisibleCallback(String function) {
        visibleCallback = function;
    }

    /** The page's show function; a show waiting for it runs now, on the main thread. */
    @JavascriptInterface
    public void setShowUrl(String function) {
        showUrl = function;
        Runnable callback = showPageCallback;
        // Cleared before posting, so a waiting show runs once even if the page calls again.
        showPageCallback = null;
        if (callback != null) {
            // Bridge methods run on a background thread, so the show is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }

    @JavascriptInterface
    public boolean openNovelPage(String json) {
        // Each call builds a new proxy with this context; the proxy's result goes back to the page
        // unchanged.
        return new NovelInterfaceProxySubject(context).openNovelPage(json);
    }

    @JavascriptInterface
    public String getReadStatus(String json) {
        return new NovelInterfaceProxySubject(context).getReadStatus(json);
    }

    @JavascriptInterface
    public boolean saveBookFromJson(String json) {
        return new NovelInterfaceProxySubject(context).saveBookFromJson(json);
    }

    public void setShowPageCallback(Runnable callback) {
        showPageCallback = callback;
    }

    /** The tab is no longer on show: a show waiting for the page is dropped. */
    public void pause() {
        // Only the waiting show is dropped; the names the page gave are kept.
        showPageCallback = null;
    }
}
