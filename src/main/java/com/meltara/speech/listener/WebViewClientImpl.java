/*
 * WebView client for the general web activity that routes navigation, cancels loads on certificate
 * errors and paints a fallback window background on load errors in transparent mode. Network URLs
 * load in the same WebView with a Referer header, and other schemes go to an external activity if
 * one can handle them.
 */
package com.meltara.speech.listener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

import java.util.Collections;
import java.util.HashMap;

public class WebViewClientImpl extends WebViewClient {

    public final SpeechWebViewActivity activity;



    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // When launched with EXTRA_TRANSPARENT, any resource error, subresources included,
        // replaces the window background with a fixed opaque color. This overload is only called
        // from API 23.
        if (activity.getIntent().getBooleanExtra("EXTRA_TRANSPARENT", false)) {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FAFAFA")));
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书无效时不继续加载
        handler.cancel();
        view.getSettings().setJavaScriptEnabled(true);
        super.onReceivedSslError(view, handler, error);
    }


    @SuppressLint("WrongConstant")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (URLUtil.isNetworkUrl(url)) {
            // Referer is the configured tenpayReferer for URLs containing the payment host when
            // that value is set, otherwise the current page URL.
            if (url.contains("https://wx.tenpay.com") && !TextUtils.isEmpty(activity.pageData.tenpayReferer)) {
                HashMap<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", activity.pageData.tenpayReferer);
                view.loadUrl(url, extraHeaders);
            } else {
                view.loadUrl(url, Collections.singletonMap("Referer", activity.webView.getUrl()));
            }
            // True stops the WebView's own navigation, since loadUrl above already started it.
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // An unresolvable scheme is dropped, yet true is still returned, so the WebView does
            // not load it.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            return true;
        } catch (Exception ignored) {
            // A parse or launch failure falls through to the default handling below.
            ignored.printStackTrace();
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    public WebViewClientImpl(SpeechWebViewActivity activity) {
        this.activity = activity;
    }

}
