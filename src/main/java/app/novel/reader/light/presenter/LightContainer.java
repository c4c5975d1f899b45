/*
 * Holds one browser view, set from outside, and routes keys and lifecycle calls to the object its
 * D() returns, always after checking that both exist; decisions it can't make go to the host
 * callback.
 */
package app.novel.reader.light.presenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.baidu.searchbox.lightbrowser.view.LightBrowserView;

import app.novel.reader.base.context.AppContext;
import app.novel.reader.light.presenter.base.BaseLightContainer;
import app.novel.reader.ui.browser.BrowserHostCallback;

/**
 * The light browser's container of one browser view: the page's keys, pause and resume. Back
 * goes back in the page's history, then closes the page.
 */
public class LightContainer extends BaseLightContainer {
    /**
     * Read from AppContext once, when the class loads.
     */
    public static final boolean DEBUG = AppContext.debug;

    public final BrowserHostCallback host;
    public LightBrowserView browserView;

    public LightContainer(BrowserHostCallback host) {
        this.host = host;
    }

    /**
     * Every use of D() below goes through this check, so calls before setBrowserView or after the
     * view is cleared do nothing.
     */
    public boolean isWebViewReady() {
        return browserView != null && browserView.getLightBrowserWebView().D() != null;
    }

    public void setBrowserView(LightBrowserView view) {
        browserView = view;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false so the screen handles them.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back is consumed while the page has history; otherwise the host's handleBack decides
        // whether it counts as handled.
        if (isWebViewReady() && browserView.getLightBrowserWebView().D().canGoBack()) {
            browserView.getLightBrowserWebView().D().goBack();
            return true;
        }
        return host.handleBack();
    }

    public void handlePause() {
        if (isWebViewReady()) {
            browserView.getLightBrowserWebView().D().onPause();
        }
    }

    public void handleResume() {
        if (isWebViewReady()) {
            browserView.getLightBrowserWebView().D().onResume();
        }
    }

    /**
     * These hooks and shouldSkipTouch are no-op defaults that a subclass may override.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void handleNewIntent(Intent intent) {
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean shouldSkipTouch() {
        return false;
    }
}
