// Stand-in for the host's light-browser web view wrapper (host web view container, not served):
// owns one BrowserCore and passes loads and the load listener to it.
package com.baidu.searchbox.noveladapter.browser;

import android.content.Context;

import com.baidu.browser.sailor.BdSailorWebView;

import novel.core.app.browser.client.WebClient;
import novel.core.app.browser.light.web.core.BrowserCore;

public class NovelLightBrowserWebViewWarpper {
    public final BrowserCore browserCore;
    /** The page client told of url changes (set by NovelWebTab). */
    public WebClient webClient;

    public NovelLightBrowserWebViewWarpper(Context context) {
        browserCore = new BrowserCore(context);
    }

    public BrowserCore getBrowserCore() {
        return browserCore;
    }

    /** The kernel's web view. */
    public BdSailorWebView D() {
        return browserCore.webView;
    }

    public void setWebClient(WebClient client) {
        webClient = client;
        browserCore.webClient = client;
    }

    public void setWebViewLoadListener(BrowserCore.LoadListener listener) {
        browserCore.loadListener = listener;
    }

    public void loadUrl(String url) {
        browserCore.loadUrl(url);
    }

    public void release() {
        browserCore.destroy();
    }
}
