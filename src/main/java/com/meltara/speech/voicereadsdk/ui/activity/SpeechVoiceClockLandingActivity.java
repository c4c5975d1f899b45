/*
 * Runs a timed clock-in. onCreate sets the title, two sideways lists and the close button, then
 * calls requestPage. onPageDataLoaded reads overPageResult, so that field must be set before the
 * call. It fills both lists and starts the countdown at requestTime. At zero, fetchLandingSuccess
 * asks the server. A positive answer turns on the adapters' turn and tick flags, rebinds the rows,
 * queues their resets and grants the reward. requestPage is public, so the popup variant can swap
 * its callback.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.adapter.ClockKeywordAdapter;
import com.meltara.speech.adapter.ClockProgressAdapter;
import com.meltara.speech.adapter.KeywordResetTask;
import com.meltara.speech.adapter.ProgressResetTask;
import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.listener.ClockLandingCallback;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.request.EventReporter;
import com.meltara.speech.request.VoiceApiRequest;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.DebouncedHandler;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.LandingSuccess;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/**
 * The clock-in landing page: the ad's keywords and its steps; staying requestTime seconds clocks
 * in: the server checks the stay and grants the reward, the keywords turn over and the steps
 * after the first are ticked off.
 */
public class SpeechVoiceClockLandingActivity extends BaseActivity {

    public SingleAdDetailResult adDetail;
    /**
     * onPageDataLoaded reads keywords, the reward list and the request time from it, and throws if
     * it is still null.
     */
    public OverPageResult overPageResult;
    public final ClockKeywordAdapter keywordAdapter = new ClockKeywordAdapter();
    public final ClockProgressAdapter progressAdapter = new ClockProgressAdapter();
    public TextView countDownText;
    /**
     * Drives tick; cancelled when the count reaches zero and in onDestroy.
     */
    public final DebouncedHandler ticker = new DebouncedHandler(1000);
    public int secondsLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_clock_landing);
        adDetail = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.xlx_voice_tv_title)).setText(adDetail.adName);
        countDownText = findViewById(R.id.xlx_voice_tv_count_down);
        RecyclerView keywords = findViewById(R.id.xlx_voice_rv_keyword);
        // Both lists scroll sideways.
        keywords.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        keywords.setAdapter(keywordAdapter);
        RecyclerView steps = findViewById(R.id.xlx_voice_rv_progress);
        steps.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        steps.setAdapter(progressAdapter);
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ExitHelper.StatsHelper.INSTANCE.exit();
            }
        });
        // Called last, so the adapters and the count-down view exist before any result arrives.
        requestPage();
    }

    /**
     * The popup subclass replaces this callback; onCreate calls it after adDetail is set.
     */
    public void requestPage() {
        new VoiceApiRequest().fetchOverPageResult(adDetail.logId, new ClockLandingCallback(this));
    }

    @SuppressWarnings("unchecked")
    public void onPageDataLoaded() {
        keywordAdapter.setData(overPageResult.getKeywords());
        progressAdapter.setData(overPageResult.getRewardList());
        // The countdown restarts from the server's requestTime each time page data loads.
        secondsLeft = overPageResult.getRequestTime();
        countDownText.setText(String.format("%ss后打卡成功", secondsLeft));
        ticker.schedule(this::tick);
    }

    public void tick() {
        // Pre-decrement example: with requestTime 5 the text shows 5, then 4, 3, 2, 1, and the
        // fifth tick reaches 0 and starts the check. A requestTime of 1 or less goes to the check
        // on the first tick.
        if (--secondsLeft > 0) {
            countDownText.setText(String.format("%ss后打卡成功", secondsLeft));
            return;
        }
        // Stopped before the request, so the count does not go below zero.
        ticker.cancel();
        countDownText.setText("打卡校验中");
        EventReporter.fetchLandingSuccess(adDetail.logId, new HttpCallback<LandingSuccess>() {
            @Override
            public void onSuccess(LandingSuccess result) {
                // A negative answer leaves the failure text; nothing here retries.
                if (!result.isResult()) {
                    countDownText.setText("打卡未成功");
                    return;
                }
                countDownText.setText("打卡成功");
                // Both flags are set before the rebinding that notifyDataSetChanged triggers.
                ClockKeywordAdapter.setRotateEnabled(keywordAdapter, true);
                ClockProgressAdapter.setAnimateEnabled(progressAdapter, true);
                keywordAdapter.notifyDataSetChanged();
                progressAdapter.notifyDataSetChanged();
                // Binds after the turn and the ticks show the rows as they now are.
                countDownText.postDelayed(new KeywordResetTask(keywordAdapter), 1200);
                countDownText.postDelayed(new ProgressResetTask(progressAdapter), 1000);
                // The reward is granted after the resets are queued, using the ad detail from the
                // intent.
                grantReward(adDetail);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks when the page closes.
        ticker.cancel();
        super.onDestroy();
    }
}
