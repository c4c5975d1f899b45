/*
 * On a debounced click, logs the click and then opens the strategy video screen. The interaction's
 * video URL and required count are passed as extras.
 */
package com.meltara.speech.listener;

import android.content.Intent;
import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.InteractiveStrategyVideoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.util2.DebouncedClickListener;

import java.util.Collections;

public class StrategyClickListener extends DebouncedClickListener {

    public final SpeechVoiceIntroduceWebViewActivity activity;

    public StrategyClickListener(SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        EventTracker.track("interact_strategy_click", Collections.singletonMap("needTimes", activity.advertInteract.getNeedTimes()));
        String videoUrl = activity.advertInteract.getVideoUrl();
        int needTimes = activity.advertInteract.getNeedTimes();
        // The extras use the keys VIDEO_URL and EXTRA_NEED_TIMES, and the target activity must
        // read the same keys.
        Intent intent = new Intent(activity, InteractiveStrategyVideoActivity.class);
        intent.putExtra("VIDEO_URL", videoUrl);
        intent.putExtra("EXTRA_NEED_TIMES", needTimes);
        // Started from the current activity without extra flags, so the new screen stacks on top
        // of it.
        activity.startActivity(intent);
    }
}
