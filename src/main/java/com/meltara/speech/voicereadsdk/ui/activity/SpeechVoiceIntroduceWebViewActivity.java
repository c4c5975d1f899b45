/*
 * Hosts the lottery pages in a web view. onCreate reads the ad's interact settings, shows progress
 * as userTimes out of needTimes, and wires the change, quit and strategy buttons. It also bridges
 * page text to a TextEvent whose KeywordMatchListener reacts to keywords. Every load shows the
 * spinner through WebHelper, and onPageFinished hides it and injects TextEvent's observer script.
 * resetState clears per-draw state, finishReward closes the task with a server report and the
 * reward dialog, and onDestroy releases the bridge, pending work and web view.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.api.EventTracker;
import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.flip.LiveCheckCallback;
import com.meltara.speech.listener.ChangeUrlClickListener;
import com.meltara.speech.listener.KeywordMatchListener;
import com.meltara.speech.listener.QuitDialogClickListener;
import com.meltara.speech.listener.StrategyClickListener;
import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.voice.TextEvent;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertInteract;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;

import java.util.Collections;

/**
 * The interactive lottery: the ad's lottery pages, played by the user in the web view; a draw is
 * told by one of the page's keywords showing in its text, and the server counts it. Once the ad's
 * draws are done the reward is granted. The user may change the page, draw again, watch the
 * strategy video, or quit (asked to stay while draws are left).
 */
public class SpeechVoiceIntroduceWebViewActivity extends BaseActivity {

    /** Loads a lottery page into the web view, the loading spinner turning until it has loaded. */
    public class WebHelper {
        /**
         * Loading through here shows the spinner for each page; onPageFinished hides it again.
         */
        public void load(String url) {
            setLoading(SpeechVoiceIntroduceWebViewActivity.this, true);
            webView.loadUrl(url);
        }
    }

    public SingleAdDetailResult adDetail;
    public AdvertInteract advertInteract;
    /**
     * Index into the interacts list; getCurrentUrl reads it, so it must stay below that list's
     * size.
     */
    public int interactIndex;
    /**
     * Draws done so far; at 0 the first texts show 0 out of needTimes and ask for draw 1.
     */
    public int userTimes;
    /** The current page's draw has been sent to the server. */
    public boolean urlReported;
    public boolean interactDone;
    public final WebHelper webHelper = new WebHelper();
    public TextEvent textEvent;
    public WebView webView;
    public View contentView;
    public View loadingView;
    public View guideView;
    public View gestureView;
    public View gestureTarget;
    public AnimationCreator.AnimationDisposable gestureAnim;
    /**
     * Work posted on contentView; resetState removes it and clears the field.
     */
    public Runnable pendingTask;
    public TextView tipView;
    public TextView actionButton;
    public TextView progressText;
    public ProgressBar progressBar;

    /**
     * Shows or hides the spinner of the given activity's page.
     */
    public static void setLoading(SpeechVoiceIntroduceWebViewActivity activity, boolean loading) {
        activity.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_introduce);
        adDetail = getIntent().getParcelableExtra("data");
        advertInteract = adDetail.advertInteract;
        webView = findViewById(R.id.xlx_voice_web_view);
        contentView = findViewById(R.id.xlx_voice_layout_content);
        loadingView = findViewById(R.id.xlx_voice_iv_loading);
        guideView = findViewById(R.id.xlx_voice_layout_guide);
        gestureView = findViewById(R.id.xlx_voice_iv_gesture);
        tipView = findViewById(R.id.xlx_voice_tv_tip);
        gestureTarget = tipView;
        actionButton = findViewById(R.id.xlx_voice_tv_action);
        progressText = findViewById(R.id.xlx_voice_tv_progress);
        progressBar = findViewById(R.id.xlx_voice_progress_bar);
        // The bar runs from 0 to the number of draws needed.
        progressBar.setMax(advertInteract.getNeedTimes());
        // With needTimes 3 this reads 0/3 at the start, and the tip below asks for draw 1.
        progressText.setText(String.format("%d/%d", userTimes, advertInteract.getNeedTimes()));
        tipView.setText(String.format("点我抽第%d次", userTimes + 1));
        actionButton.setText("换个抽奖");
        actionButton.setOnClickListener(new ChangeUrlClickListener(this));
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new QuitDialogClickListener(this));
        findViewById(R.id.xlx_voice_tv_strategy).setOnClickListener(new StrategyClickListener(this));
        textEvent = new TextEvent(new KeywordMatchListener(this));
        // JavaScript is enabled and the bridge added before the first load, because an added
        // interface appears in the page only from the next load on.
        webView.getSettings().setJavaScriptEnabled(true);
        // The page's scripts reach textEvent under the name xlxVoiceText.
        webView.addJavascriptInterface(textEvent, "xlxVoiceText");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setLoading(SpeechVoiceIntroduceWebViewActivity.this, false);
                // Injected after every finished load, because each new page starts without the
                // observer.
                view.evaluateJavascript(TextEvent.PAGE_OBSERVER, null);
            }
        });
        // The first page is the one at interactIndex, which is 0 at the start.
        webHelper.load(getCurrentUrl());
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        // The page view is reported with only the logId, and the reply is ignored.
        apiClient.apiService.introduceViewReport(apiClient.createRequestBody(Collections.singletonMap("logId", adDetail.logId)))
                .enqueue(new EmptyCallback<>());
        EventTracker.track("interact_page_view", Collections.singletonMap("needTimes", advertInteract.getNeedTimes()));
    }

    public String getCurrentUrl() {
        // Throws if the list has fewer than interactIndex + 1 entries.
        return advertInteract.getInteracts().get(interactIndex).getUrl();
    }

    /** Ready for the next draw: the draw is unsent, the hand and its pending start are gone, the guide shows. */
    public void resetState() {
        // Lets the next page's draw be reported again.
        urlReported = false;
        if (pendingTask != null) {
            contentView.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        if (gestureAnim != null) {
            // Disposed and dropped, so a later reset does not dispose it twice.
            gestureAnim.dispose();
            gestureAnim = null;
        }
        guideView.setVisibility(View.VISIBLE);
    }

    /** All draws done: the server hears the interaction finished, the reward shows, the user may leave. */
    public void finishReward() {
        resetState();
        // Hidden after resetState has shown it, so the finished page has no guide.
        guideView.setVisibility(View.GONE);
        // Stops the spinner in case a load is still showing it.
        setLoading(this, false);
        tipView.setText("已完成抽奖");
        // Shows the count as it stands when the draws finish.
        progressText.setText(String.format("%d/%d", userTimes, advertInteract.getNeedTimes()));
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        apiClient.apiService.introduceFinish(apiClient.createRequestBody(Collections.singletonMap("logId", adDetail.logId)))
                .enqueue(new EmptyCallback<>());
        // The reward dialog opens after the finish report is queued.
        LiveCheckCallback.showRewardDialog(this, adDetail);
    }

    @Override
    protected void onDestroy() {
        // The bridge is released and pending work cleared before the web view is destroyed.
        textEvent.release();
        resetState();
        webView.destroy();
        super.onDestroy();
    }
}
