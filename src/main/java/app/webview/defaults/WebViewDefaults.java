/*
 * Persists the cookie manager's in-memory cookies to storage with a single flush.
 */
package app.webview.defaults;

import android.webkit.CookieManager;

/**
 * Makes cookies written for the web views take effect in every web view of the app.
 */
public class WebViewDefaults {
    public static void apply() {
        CookieManager.getInstance().flush();
    }
}
