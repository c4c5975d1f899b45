/*
 * Builds the screen in handleCreate: a vertical layout with the action bar on top and a browser
 * view filling the rest, then loads the page. Page events from the browser go to the client
 * callback, back presses go to the host, and handleDestroy tears the view down and tells the host.
 * startUrl and title must be set before handleCreate to have any effect.
 */
package app.novel.reader.light.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.searchbox.lightbrowser.view.LightBrowserView;
import com.baidu.searchbox.ui.BdActionBar;

import app.novel.reader.ui.browser.BrowserClientCallback;
import app.novel.reader.ui.browser.BrowserHostCallback;
import app.novel.reader.ui.browser.BrowserPageCallback;
import app.novel.reader.ui.browser.BrowserUiCallback;
import novel.core.app.browser.light.web.WebViewClientBase;
import novel.core.app.browser.light.web.core.BrowserCore;
import novel.sdk.core.theme.night.NightModeUtils;

/**
 * The novel SDK's light browser: an action bar over a browser view that opens the start url,
 * tells the screen of the page's events, and gets the screen's JavaScript interface.
 */
public class NovelLightContainer extends LightContainer {
    public final BrowserClientCallback client;
    public final BrowserUiCallback ui;
    public final BrowserPageCallback page;
    public String startUrl;
    public String title;
    public BdActionBar actionBar;

    public NovelLightContainer(BrowserClientCallback client, BrowserUiCallback ui, BrowserPageCallback page, BrowserHostCallback host) {
        super(host);
        this.client = client;
        this.ui = ui;
        this.page = page;
    }

    public BdActionBar getActionBar() {
        return actionBar;
    }

    public void handleCreate() {
        // The host activity must exist here, since every view is built on it.
        Activity activity = host.getHostActivity();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        actionBar = new BdActionBar(activity);
        // An empty or null title falls back to the page callback's title.
        actionBar.setTitle(TextUtils.isEmpty(title) ? page.getPageTitle() : title);
        // The bar's left view acts as back, with the same host call the back key reaches when the
        // page has no history.
        actionBar.getLeftFirstView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.handleBack();
            }
        });
        root.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The bar is built and added even when hidden, so getActionBar never returns null after
        // create.
        if (ui.isBarHidden()) {
            actionBar.setVisibility(View.GONE);
        }
        browserView = new LightBrowserView(activity);
        browserView.setExternalWebViewClient(new WebViewClientBase() {
            @Override
            public boolean shouldOverrideUrl(BrowserCore view, String url) {
                // Each override passes the core's webView field to the client callback with the
                // other arguments unchanged.
                return client.shouldOverrideUrlLoading(view.webView, url);
            }

            @Override
            public void onPageFinished(BrowserCore view, String url) {
                client.onPageFinished(view.webView, url);
            }

            @Override
            public void onReceivedError(BrowserCore view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(view.webView, errorCode, description, failingUrl);
            }
        });
        // A height of 0 with weight 1 makes the browser fill whatever space the bar leaves.
        root.addView(browserView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);
        // Runs after browserView is set, since the night-mode method skips a null view.
        handleNightModeChanged(NightModeUtils.isNightMode());
        // The JavaScript bridge is added before any url loads.
        host.addJavascriptBridge();
        // startUrl wins over the page's url; with neither, page.onError("no_url") is called and
        // nothing loads, yet onHostReady still follows.
        String url = TextUtils.isEmpty(startUrl) ? page.getPageUrl() : startUrl;
        if (TextUtils.isEmpty(url)) {
            page.onError("no_url");
        } else {
            browserView.loadUrl(url);
        }
        host.onHostReady();
    }

    public void handleNightModeChanged(boolean nightMode) {
        if (browserView != null) {
            browserView.getLightBrowserWebView().getBrowserCore().setBackgroundColor(nightMode ? 0xFF191919 : 0xFFFFFFFF);
        }
    }

    /**
     * Key-up and touch events are never consumed here.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean handleTouchEvent(MotionEvent ev) {
        return false;
    }

    /** Stops the page, then lets the screen close. */
    public void beforeFinish(Runnable finish) {
        // The stop is skipped when the view is not ready, but finish always runs.
        if (isWebViewReady()) {
            browserView.getLightBrowserWebView().D().stopLoading();
        }
        finish.run();
    }

    public void handleDestroy() {
        if (browserView != null) {
            // Nulling the field makes later ready checks and night-mode calls no-ops;
            // onHostReleased runs even when no view was ever made.
            browserView.destroy();
            browserView = null;
        }
        host.onHostReleased();
    }
}
