/*
 * Replaces the base web page's setup. The page shows a rotating spinner and uses
 * LocationWebViewClient and LocationChromeClient, both given this page, and reads needResetTime
 * from the ad. callJsMethod builds and runs a JavaScript call on the loaded page.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.meltara.speech.listener.LocationChromeClient;
import com.meltara.speech.listener.LocationWebViewClient;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;

/**
 * The landing page of a web ad ("url", the ad's adUrl): its title is the page's, a spinner turns
 * until it has loaded, and a page that times its visit (the ad's needResetTime) has its timer restarted
 * (its JavaScript function resetTime) after each load.
 */
public class SpeechWebLocationActivity extends SpeechWebViewActivity {

    public ImageView loadingView;
    public String pageUrl;
    public boolean needResetTime;

    @Override
    public void initWebView(String url) {
        pageUrl = url;
        // Without ad data only a url is known, so no timer reset is needed.
        needResetTime = adDetail != null && adDetail.needResetTime;
        loadingView = findViewById(R.id.xlx_voice_iv_loading);
        loadingView.setVisibility(View.VISIBLE);
        // The spinner takes 800 ms per turn.
        AnimationCreator.createRotationAnimation(loadingView, 800);
        webView.setWebViewClient(new LocationWebViewClient(this));
        webView.setWebChromeClient(new LocationChromeClient(this));
        webView.loadUrl(url);
    }

    /** Calls the page's JavaScript function name, with one string argument unless it is null. */
    public void callJsMethod(String name, String argument) {
        // A null argument gives "resetTime()". An argument of it's gives "resetTime('it\'s')". The
        // script's result is not used.
        webView.evaluateJavascript(name + "(" + (argument == null ? "" : "'" + argument.replace("'", "\\'") + "'") + ")", null);
    }
}
