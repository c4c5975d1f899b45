/*
 * Creates one kernel web view in the constructor and gives it a single WebViewClient. That client
 * reads the three listener fields each time an event arrives, so they can be set or swapped after
 * construction, and a field left null is skipped. A finished page goes to the external client
 * first and then to the load listener. Every public method checks webView for null because
 * destroy() clears it, so calls made after destroy do nothing. config is final and built once from
 * the view's settings, and destroy() does not clear it.
 */
package novel.core.app.browser.light.web.core;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.browser.sailor.BdSailorWebView;

import novel.core.app.browser.client.WebClient;
import novel.core.app.browser.light.web.WebViewClientBase;

/**
 * The novel SDK's light browser over one kernel web view: hands the view's page events to the
 * external client (page finished, errors, url overrides), the page client (url changes) and the
 * load listener.
 */
public class BrowserCore {
    /** Told when a page has finished loading. */
    public interface LoadListener {
        void onPageFinished(String url);
    }

    public BdSailorWebView webView;
    public final BrowserConfig config;
    public WebViewClientBase externalClient;
    public WebClient webClient;
    public LoadListener loadListener;

    public BrowserCore(Context context) {
        webView = new BdSailorWebView(context);
        config = new BrowserConfig(webView.getSettings());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the view load the url itself. Only an external client that
                // answers true takes the navigation over.
                return externalClient != null && externalClient.shouldOverrideUrl(BrowserCore.this, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Runs as the view records a visited url, so the page client hears each url the
                // page moves to. isReload is not passed on.
                if (webClient != null) {
                    webClient.onUrlChanged(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Order matters to listeners: the external client hears the finished page before
                // the load listener does.
                if (externalClient != null) {
                    externalClient.onPageFinished(BrowserCore.this, url);
                }
                if (loadListener != null) {
                    loadListener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (externalClient != null) {
                    externalClient.onReceivedError(BrowserCore.this, errorCode, description, failingUrl);
                }
            }
        });
    }

    public BrowserConfig getConfig() {
        return config;
    }

    public void setBackgroundColor(int color) {
        if (webView != null) {
            webView.setBackgroundColor(color);
        }
    }

    /** Stops the page now loading and forgets the pages visited before. */
    public void clearState() {
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
        }
    }

    public void addJavascriptInterface(Object bridge, String name) {
        if (webView != null) {
            webView.addJavascriptInterface(bridge, name);
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void destroy() {
        if (webView != null) {
            // Nulling the field turns every later call into a no-op instead of a call on a
            // destroyed view. The listener fields are left as they are.
            webView.destroy();
            webView = null;
        }
    }
}
