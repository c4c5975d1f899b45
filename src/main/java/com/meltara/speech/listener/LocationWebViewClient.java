/*
 * WebView client for the location web activity that routes navigation, cancels loads on
 * certificate errors and restyles the layout when the main page fails. Network URLs are reloaded
 * inside the same WebView with a Referer header; other schemes go to an external activity. Each
 * finished page stops the loading animation and may ask the page to reset its timer through
 * callJsMethod.
 */
package com.meltara.speech.listener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltara.speech.util2.StatusBarUtils;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

import java.util.Collections;
import java.util.HashMap;

public class LocationWebViewClient extends WebViewClient {

    public final SpeechWebLocationActivity activity;


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书无效时不继续加载
        handler.cancel();
        view.getSettings().setJavaScriptEnabled(true);
        super.onReceivedSslError(view, handler, error);
    }



    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The loading animation is cleared one second after the page finishes, via a Handler on
        // the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.loadingView.clearAnimation();
            }
        },1000);
        // While needResetTime is set, every finished load calls the page's resetTime function.
        if (activity.needResetTime){
            activity.callJsMethod("resetTime",null);
        }
    }


    //失败
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Uri failingUri = Uri.parse(failingUrl);
        Uri pageUri = Uri.parse(activity.pageUrl);
        // Restyling applies only to the activity's own page: same host, same query, and paths
        // equal or one empty while the other is "/". A failed resource on another path of the same
        // host leaves the layout unchanged.
        if (TextUtils.equals(failingUri.getHost(), pageUri.getHost())) {
            boolean isRootPage =
                    TextUtils.equals(failingUri.getPath(), pageUri.getPath()) ||
                            "".equals(failingUri.getPath()) && "/".equals(pageUri.getPath()) ||
                            "".equals(pageUri.getPath()) && "/".equals(failingUri.getPath());
            if (isRootPage && TextUtils.equals(failingUri.getQuery(), pageUri.getQuery())) {
                // The page background and title bar turn white, and the root is padded by the
                // status bar height so content starts below it.
                activity.webView.setBackgroundColor(Color.WHITE);
                activity.titleBar.setBackgroundColor(Color.WHITE);
                activity.rootLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0);
            }
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (URLUtil.isNetworkUrl(url)) {
            // A URL containing the payment host gets the page's tenpayReferer as Referer when that
            // value is non-empty; every other network URL gets the current page URL as Referer.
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
            // Other schemes open in a new task only when some activity resolves them; true is
            // returned either way, so the WebView never tries to load the scheme itself.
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

    public LocationWebViewClient(SpeechWebLocationActivity activity) {
        this.activity = activity;
    }

}
