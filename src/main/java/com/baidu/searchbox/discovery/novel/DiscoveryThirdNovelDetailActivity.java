/*
 * Shows a third-party book page, taken from the bdsb_light_start_url extra, in a WebView that
 * fills the activity and is torn down with it.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A third-party site's page of a book: bdsb_light_start_url in a browser view.
 */
public class DiscoveryThirdNovelDetailActivity extends Activity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links followed in the page load in this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("bdsb_light_start_url");
        // Without the extra the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        // The view is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
