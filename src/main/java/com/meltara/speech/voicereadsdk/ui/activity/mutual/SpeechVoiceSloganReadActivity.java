/*
 * Sets the page up from the "data" extra, shows the slogan and a prompt, starts a TextEvent
 * listener that passes every recognized text to onTextRead, and reports the page view without
 * using the reply. onTextRead first compares the heard text with the slogan locally, ignoring
 * punctuation and whitespace. Only a local match goes to voiceCheck, along with the raw text. Two
 * flags hold the state: checking blocks new checks while one is in flight, and rewarded ends all
 * further handling once the server accepts. Back either shows the retain dialog or exits, and the
 * listener is released on destroy.
 */
package com.meltara.speech.voicereadsdk.ui.activity.mutual;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.api.EventTracker;
import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.callback.SloganExitRetainListener;
import com.meltara.speech.dialog.NoviceExitRetainDialog;
import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.util2.SpeechPrefs;
import com.meltara.speech.voice.TextEvent;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.MatchContentResultBean;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The slogan-read page: the user reads the ad's slogan aloud; a text heard that holds the slogan is
 * checked by the server, which grants the reward. A new user leaving before that is asked to stay
 * (NoviceExitRetainDialog).
 */
public class SpeechVoiceSloganReadActivity extends BaseActivity {

    /** The reading tips shown in the page (not in a dialog). */
    public static final int PAGE_MODE = 1;

    /**
     * Taken from the "data" extra; every step below dereferences it.
     */
    public SingleAdDetailResult adDetail;
    /** The user's speech. */
    public TextEvent readController;
    public TextView statusText;
    public View tipsView;
    /**
     * True while a voiceCheck request is pending; both callbacks clear it.
     */
    public boolean checking;
    /**
     * Set once the server accepts the reading; after that onTextRead returns at once and back
     * exits.
     */
    public boolean rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_slogan_read);
        adDetail = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.xlx_voice_tv_title)).setText(adDetail.adName);
        ((TextView) findViewById(R.id.xlx_voice_tv_content)).setText(adDetail.slogan);
        statusText = findViewById(R.id.xlx_voice_tv_count_down);
        tipsView = findViewById(R.id.xlx_voice_tv_tip);
        statusText.setText("请大声读出上面的口令");
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
        // Every text the listener reports goes straight to onTextRead, which decides whether to
        // check it.
        readController = new TextEvent(new TextEvent.TextMatchListener() {
            @Override
            public void onTextChanged(TextEvent event, String text) {
                onTextRead(text);
            }
        });
        // Listening starts here and stops only through release, either on reward or on destroy.
        readController.listenSpeech(this);
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        // Reports that the page was shown; the outcome is not used.
        apiClient.apiService.readingPageViewReport(apiClient.createRequestBody(Collections.singletonMap("logId", adDetail.logId)))
                .enqueue(new EmptyCallback<>());
    }

    /** A text heard: once it holds the slogan (its punctuation and spaces aside), the server checks it. */
    public void onTextRead(String text) {
        // Texts heard during a pending check or after the reward are dropped, so at most one check
        // is in flight.
        if (rewarded || checking) {
            return;
        }
        // The comparison is case-sensitive: slogan "Hello, world" becomes "Helloworld", but "oh
        // hello world" becomes "ohhelloworld", which does not contain it, so that reading fails
        // here.
        if (!plain(text).contains(plain(adDetail.slogan))) {
            statusText.setText("没有听清，请再读一遍");
            return;
        }
        checking = true;
        statusText.setText("口令校验中");
        Map<String, Object> map = new HashMap<>();
        map.put("logId", adDetail.logId);
        // The raw text, punctuation included, is what the server checks.
        map.put("content", text);
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        apiClient.apiService.voiceCheck(apiClient.createRequestBody(map)).enqueue(new HttpCallback<MatchContentResultBean>() {
            @Override
            public void onSuccess(MatchContentResultBean result) {
                // Cleared first, so after a rejection the next matching text can be checked.
                checking = false;
                if (result.isResult()) {
                    rewarded = true;
                    statusText.setText("已获得奖励");
                    // Listening stops once the reward is granted.
                    readController.release();
                    grantReward(adDetail);
                } else {
                    statusText.setText("口令不对，请再读一遍");
                }
            }

            @Override
            public void onError(com.meltara.speech.net.ApiException e) {
                checking = false;
                // The server's message replaces the prompt; the next matching text retries.
                statusText.setText(e.msg);
            }
        });
    }

    private static String plain(String text) {
        // Strips every Unicode punctuation character (\p{P}) and all whitespace; letters, digits
        // and symbols such as $ remain, and case is kept.
        return text.replaceAll("[\\p{P}\\s]", "");
    }

    /** The reading tips: shown or hidden; shown by the user's ask (not auto) is reported. */
    public void showReadingTips(boolean auto, boolean show) {
        // GONE rather than INVISIBLE, so hidden tips take no space.
        tipsView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding never reports, whatever auto is.
        if (show && !auto) {
            EventTracker.track("reading_tips_show", Collections.singletonMap("mode", PAGE_MODE));
        }
    }

    @Override
    public void onBackPressed() {
        // The retain dialog needs all three conditions: no reward yet, a new user, and exit texts
        // from the server. Otherwise back exits straight away.
        if (!rewarded && SpeechPrefs.isNewUser() && adDetail.readingPageExit != null) {
            NoviceExitRetainDialog dialog = new NoviceExitRetainDialog(this, adDetail.logId, adDetail.readingPageExit);
            dialog.retainListener = new SloganExitRetainListener(this);
            dialog.show();
        } else {
            ExitHelper.StatsHelper.INSTANCE.exit();
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing here also covers leaving without a reward, when the listener is still running.
        readController.release();
        super.onDestroy();
    }
}
