/*
 * Runs a timed browse of the ad's page in a web view. The countdown starts at browseTime, and each
 * tick takes one off while slides keep coming. browseState goes from 0 to 1 on a slide, back to 0
 * on a pause, and to 2 when the count reaches zero. At that point checkBrowse asks the server and
 * hands the answer to a BrowseCheckCallback. The close button leaves through ExitHelper, and
 * onDestroy stops the ticker before destroying the web view.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.api.EventTracker;
import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.flip.LiveCheckCallback;
import com.meltara.speech.listener.BrowseCheckCallback;
import com.meltara.speech.listener.BrowseTouchListener;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.DebouncedHandler;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.BrowseInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.Collections;

/**
 * The browse task: the ad's page is browsed by sliding it for browseTime seconds; the time runs
 * only while the user slides (it pauses after pauseTime seconds without a slide, and the slide tip
 * shows again); then the server checks the browse and grants the reward.
 */
public class SpeechVoiceBrowseWebViewActivity extends BaseActivity {

    /** The browse: 1 while the time runs, 0 while it waits for a slide, 2 once it is done. */
    public static class BrowseState {
        /**
         * Starts at 0, the waiting state, because int fields default to 0.
         */
        public int state;

        public boolean isState(int state) {
            return this.state == state;
        }
    }

    public SingleAdDetailResult adDetail;
    public BrowseInfo browseInfo;
    public final BrowseState browseState = new BrowseState();
    /** The reward: 0 not yet, 1 checking, 2 the check failed, 3 granted. */
    public int rewardStatus;
    public WebView webView;
    public TextView countDownText;
    public View checkFailView;
    public View slideTipView;
    public View slideGuideView;
    /**
     * The countdown shown in the texts; each running tick takes one off.
     */
    public int secondsLeft;
    /**
     * uptimeMillis of the latest slide; tick measures the pause against it.
     */
    public long lastSlideTime;
    public boolean guideDone;
    /**
     * Drives tick. It is scheduled on a slide from the waiting state, and cancelled on a pause, at
     * zero and in onDestroy.
     */
    public final DebouncedHandler ticker = new DebouncedHandler(1000);

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_browse);
        adDetail = getIntent().getParcelableExtra("data");
        browseInfo = adDetail.browseInfo;
        // The count begins at the full browse time, and the first text shows it.
        secondsLeft = browseInfo.getBrowseTime();
        webView = findViewById(R.id.xlx_voice_web_view);
        countDownText = findViewById(R.id.xlx_voice_tv_count_down);
        checkFailView = findViewById(R.id.xlx_voice_tv_check_fail);
        slideTipView = findViewById(R.id.xlx_voice_tv_slide_tip);
        slideGuideView = findViewById(R.id.xlx_voice_iv_slide_guide);
        // The guide shows only when isShowSlideGuide is exactly 1.
        slideGuideView.setVisibility(browseInfo.isShowSlideGuide() == 1 ? View.VISIBLE : View.GONE);
        countDownText.setText(String.format("上滑浏览%ss领奖励", secondsLeft));
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOnTouchListener(new BrowseTouchListener(this));
        webView.loadUrl(adDetail.adUrl);
        // The failure view also works as a retry: a tap runs the server check again.
        checkFailView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                checkBrowse();
            }
        });
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ExitHelper.StatsHelper.INSTANCE.exit();
            }
        });
        EventTracker.track("browse_page_view", Collections.singletonMap("logId", adDetail.logId));
    }

    /** A slide: the time runs (again) from now. */
    public void onVerticalScroll() {
        // Recorded on every slide, even while running, so tick's pause check measures from the
        // latest one.
        lastSlideTime = SystemClock.uptimeMillis();
        // Starts the ticker only from the waiting state and only before a check begins. A slide
        // while running just refreshes lastSlideTime, and after state 2 nothing restarts it.
        if (rewardStatus == 0 && !browseState.isState(1) && !browseState.isState(2)) {
            browseState.state = 1;
            ticker.schedule(this::tick);
        }
    }

    /** The slide guide has been followed: it is not shown again. */
    public void handleSlideGuide() {
        // The event is sent once per activity, however often the guide is followed.
        if (!guideDone) {
            guideDone = true;
            EventTracker.track("browse_slide_guide_done", Collections.singletonMap("logId", adDetail.logId));
        }
    }

    /** A tap that was no slide while the time waits: the tip asks for a slide. */
    public void onTouchRelease() {
        // Shows the slide tip while waiting or running, but not after the count is done or once
        // the check has started.
        if (rewardStatus == 0 && !browseState.isState(2)) {
            slideTipView.setVisibility(View.VISIBLE);
        }
    }

    public void tick() {
        // Pause check example: with pauseTime 3 and the last slide 3500 ms ago, 3500 > 3000, so
        // the tick pauses and secondsLeft keeps its value. The L keeps the product in long
        // arithmetic, and uptime is not moved by wall-clock changes.
        if (SystemClock.uptimeMillis() - lastSlideTime > browseInfo.getPauseTime() * 1000L) {
            browseState.state = 0;
            ticker.cancel();
            slideTipView.setVisibility(View.VISIBLE);
            countDownText.setText(String.format("继续上滑浏览%ss领奖励", secondsLeft));
            return;
        }
        // With browseTime 15 and steady slides, fifteen ticks take secondsLeft from 15 to 0 and
        // start the check.
        secondsLeft--;
        if (secondsLeft > 0) {
            countDownText.setText(String.format("上滑浏览%ss领奖励", secondsLeft));
        } else {
            // State 2 stops later slides from restarting the ticker before or during the check.
            browseState.state = 2;
            ticker.cancel();
            checkBrowse();
        }
    }

    public void checkBrowse() {
        // Marking the check as begun stops onVerticalScroll and onTouchRelease from acting; the
        // failure view stays hidden while the request is out.
        rewardStatus = 1;
        checkFailView.setVisibility(View.GONE);
        countDownText.setText("奖励校验中");
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        // Only the logId is sent; a BrowseCheckCallback built with this activity handles the
        // reply.
        apiClient.apiService.browseSuccessCheck(apiClient.createRequestBody(Collections.singletonMap("logId", adDetail.logId)))
                .enqueue(new BrowseCheckCallback(this));
    }

    public void onRewardVerified() {
        countDownText.setText("已获得奖励");
        // Shows the shared reward dialog with this ad's detail after the text changes.
        LiveCheckCallback.showRewardDialog(this, adDetail);
    }

    @Override
    protected void onDestroy() {
        // Cancelled first, so no queued tick touches the views once the web view is gone.
        ticker.cancel();
        webView.destroy();
        super.onDestroy();
    }
}
