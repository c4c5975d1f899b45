/*
 * Shows a web page with a title bar, an optional download button and optional sheet sizing.
 * onCreate reads the extras, sizes the window, sets the title and button, and turns on JavaScript
 * and DOM storage. It then requests PageConfig without waiting and calls initWebView last, which
 * subclasses override to set their own clients. Back walks the page's history first, and onDestroy
 * destroys the WebView.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.listener.WebTitleChromeClient;
import com.meltara.speech.listener.WebViewClientImpl;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.util2.AdDownloadTask;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.HashMap;

/**
 * The SDK's web page ("url"): a title bar (the "title" given, else the page's), the page, and a
 * download button for the ad's app unless "hindDownloadButton"; "EXTRA_TRANSPARENT" shows what lies
 * behind until the page draws, "windowHeightProportion" makes it a sheet of that part of the screen.
 */
public class SpeechWebViewActivity extends BaseActivity {

    /**
     * This is the "title" extra, which may be null.
     */
    public String customTitle;
    public Toolbar titleBar;
    public WebView webView;
    public View rootLayout;
    /** The web pages' settings from the server (the WeChat Pay Referer). */
    public PageConfig pageData = new PageConfig();
    public SingleAdDetailResult adDetail;

    /**
     * This form passes no proportion, so the page reads 0 and stays a full window.
     */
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
        // This applies only when "EXTRA_TRANSPARENT" is true; neither start method sets that
        // extra.
        if (getIntent().getBooleanExtra("EXTRA_TRANSPARENT", false)) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_web_view);
        adDetail = getIntent().getParcelableExtra("data");
        rootLayout = findViewById(R.id.root_layout);
        titleBar = findViewById(R.id.xlx_voice_title_bar);
        webView = findViewById(R.id.xlx_voice_web_view);
        customTitle = getIntent().getStringExtra("title");
        titleBar.setTitle(customTitle);
        // The "extra_hint_title_view" extra hides the title bar completely.
        if (getIntent().getBooleanExtra("extra_hint_title_view", false)) {
            titleBar.setVisibility(View.GONE);
        }
        float proportion = getIntent().getFloatExtra("windowHeightProportion", 0);
        // A value of 0 or below keeps the default size. A value of 0.6 on a 2000 px screen gives a
        // 1200 px sheet at the bottom.
        if (proportion > 0) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * proportion);
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
        }
        TextView downloadButton = findViewById(R.id.xlx_voice_tv_download);
        // The button shows only with ad data, a non-empty downloadUrl and "hindDownloadButton"
        // false.
        if (adDetail != null && !TextUtils.isEmpty(adDetail.downloadUrl) && !getIntent().getBooleanExtra("hindDownloadButton", false)) {
            String text = getIntent().getStringExtra("DownloadButtonText");
            // Empty text, such as the "" the goods list passes, falls back to the ad's
            // downloadTipsText.
            downloadButton.setText(TextUtils.isEmpty(text) ? adDetail.downloadTipsText : text);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Each tap gets the task for the same ad id, log id and package, and hands it
                    // the click.
                    AdDownloadTask.getInstance(SpeechWebViewActivity.this, adDetail.adId, adDetail.logId, adDetail.packageName)
                            .handleAdClick(adDetail, "web_download_click");
                }
            });
        }
        // The pages' scripts, and callJsMethod in SpeechWebLocationActivity, rely on JavaScript
        // being on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        // pageData keeps its empty default until this succeeds, and keeps it on failure. The page
        // may begin loading before the response arrives.
        apiClient.apiService.pageConfig(apiClient.createRequestBody(new HashMap<String, Object>())).enqueue(new HttpCallback<PageConfig>() {
            @Override
            public void onSuccess(PageConfig config) {
                pageData = config;
            }
        });
        // This runs last, because subclasses' initWebView reads webView and adDetail, which must
        // already be set.
        initWebView(getIntent().getStringExtra("url"));
    }

    /** The page's clients, then the page. */
    public void initWebView(String url) {
        // The base page hides the spinner; SpeechWebLocationActivity shows it instead.
        findViewById(R.id.xlx_voice_iv_loading).setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebTitleChromeClient(this));
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous web page first, and closes the activity only when there is no
        // history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super so that it does not outlive the page.
        webView.destroy();
        super.onDestroy();
    }
}
