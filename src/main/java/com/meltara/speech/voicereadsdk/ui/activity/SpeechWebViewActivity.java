package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/**
 * The SDK's web page (an app's web download, a good's page). Here it only shows the page of its
 * "url"; its title bar, download button and page bridge are issue 12's (area D2).
 */
public class SpeechWebViewActivity extends BaseActivity {

    public static void start(Context context, String url, SingleAdDetailResult detail, String downloadButtonText, String title, boolean hideDownloadButton) {
        context.startActivity(new Intent(context, SpeechWebViewActivity.class).putExtra("url", url).putExtra("data", detail)
                .putExtra("DownloadButtonText", downloadButtonText).putExtra("title", title).putExtra("hindDownloadButton", hideDownloadButton));
    }

    public static void start(Context context, String url, SingleAdDetailResult detail, String downloadButtonText, String title,
                             boolean hideDownloadButton, String adId, float windowHeightProportion) {
        context.startActivity(new Intent(context, SpeechWebViewActivity.class).putExtra("url", url).putExtra("data", detail)
                .putExtra("DownloadButtonText", downloadButtonText).putExtra("title", title).putExtra("hindDownloadButton", hideDownloadButton)
                .putExtra("adId", adId).putExtra("windowHeightProportion", windowHeightProportion));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
