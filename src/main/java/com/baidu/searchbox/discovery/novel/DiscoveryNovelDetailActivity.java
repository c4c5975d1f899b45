/*
 * Shows one server page in a plain WebView with JavaScript and the JsBridge registered under its
 * interface name. onCreate resolves the URL from the intent, may pass it through
 * AdDelegateHolder.processUrl, and then loads or posts it. refreshDetail reloads that page, and
 * onDestroy releases the view.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;

import app.reader.ad.AdDelegateHolder;
import novel.core.app.bridge.js.JsBridge;
import novel.task.net.NetworkUtils;

/**
 * A novel detail page from the server: key_request_url (or, for a link's gid, the server's detail
 * page of that book), fetched with POST and key_request_postdata when key_request_method is
 * "post", with the SDK's common parameters when key_need_params; key_novel_title is the screen's
 * title. The page has the novel pages' JavaScript interface.
 */
public class DiscoveryNovelDetailActivity extends Activity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("key_novel_title"));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(this, null), "Bdbox_android_novel");
        setContentView(webView);
        String url = intent.getStringExtra("key_request_url");
        // The gid fallback applies only when no URL was given, and its URL is always processed and
        // then wrapped by NovelHomeActivity.wrapUrl.
        if (url == null && intent.getStringExtra("gid") != null) {
            url = NovelHomeActivity.wrapUrl(AdDelegateHolder.processUrl(String.format("%s/detail?gid=%s", NetworkUtils.getBaseUrl(), intent.getStringExtra("gid"))));
        }
        // With neither extra present, the screen stays blank.
        if (url == null) {
            return;
        }
        // This step is separate from the gid path, so a gid URL with key_need_params set is
        // processed twice.
        if (intent.getBooleanExtra("key_need_params", false)) {
            url = AdDelegateHolder.processUrl(url);
        }
        String postData = intent.getStringExtra("key_request_postdata");
        // POST needs the method exactly "post" and non-null data, with the body sent as UTF-8
        // bytes; anything else loads with a GET.
        if ("post".equals(intent.getStringExtra("key_request_method")) && postData != null) {
            webView.postUrl(url, postData.getBytes(StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(url);
        }
    }

    /** The book's detail is shown again after a change of it (a purchase), when refresh is asked. */
    public void refreshDetail(novel.base.core.book.NovelDownloadParams params, boolean refresh) {
        // With refresh false nothing happens; otherwise the WebView fetches its current page
        // again.
        if (refresh) {
            webView.reload();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the WebView's resources together with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
