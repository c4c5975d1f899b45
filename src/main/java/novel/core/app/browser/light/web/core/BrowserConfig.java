/*
 * Holds the web view's WebSettings so callers change kernel settings through one object. Settings
 * keeps no state of its own and passes each call straight to the held WebSettings.
 */
package novel.core.app.browser.light.web.core;

import android.webkit.WebSettings;

/**
 * Settings of a BrowserCore's web view.
 */
public class BrowserConfig {
    public final Settings settings;

    public BrowserConfig(WebSettings webSettings) {
        settings = new Settings(webSettings);
    }

    public static class Settings {
        public final WebSettings webSettings;

        public Settings(WebSettings webSettings) {
            this.webSettings = webSettings;
        }

        public void setJavaScriptEnabled(boolean enabled) {
            webSettings.setJavaScriptEnabled(enabled);
        }
    }
}
