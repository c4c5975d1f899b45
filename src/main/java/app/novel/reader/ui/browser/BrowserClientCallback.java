/*
 * Methods that follow WebViewClient's page callbacks but take the light browser's BdSailorWebView.
 * onReceivedError comes in two forms: one with the error code alone, and one that adds the
 * description and the failing url.
 */
package app.novel.reader.ui.browser;

import android.graphics.Bitmap;

import com.baidu.browser.sailor.BdSailorWebView;

/** Told of the light browser's page events, as a web view client is. */
public interface BrowserClientCallback {
    void onReceivedError(BdSailorWebView webView, int errorCode);

    void onReceivedError(BdSailorWebView webView, int errorCode, String description, String failingUrl);

    void onPageStarted(BdSailorWebView webView, String url, Bitmap favicon);

    void doUpdateVisitedHistory(BdSailorWebView webView, String url, boolean isReload);

    boolean shouldOverrideUrlLoading(BdSailorWebView webView, String url);

    void onPageFinished(BdSailorWebView webView, String url);

    void onLoadResource(BdSailorWebView webView, String url);

    void onReceivedTitle(BdSailorWebView webView, String title);
}
