/*
 * Default page-event hooks for a BrowserCore: no url is taken over and every other event is
 * ignored, so subclasses override only the ones they need.
 */
package novel.core.app.browser.light.web;

import novel.core.app.browser.light.web.core.BrowserCore;

/**
 * Hears a BrowserCore's page events; by default a url opens in the same view.
 */
public class WebViewClientBase {
    public boolean shouldOverrideUrl(BrowserCore view, String url) {
        // false leaves the url to load in the same view.
        return false;
    }

    /**
     * Errors are ignored unless a subclass overrides this.
     */
    public void onReceivedError(BrowserCore view, int errorCode, String description, String failingUrl) {
    }

    public void onPageStarted(BrowserCore view, String url, android.graphics.Bitmap favicon) {
    }

    public void onPageFinished(BrowserCore view, String url) {
    }
}
