/*
 * On a debounced click, switches the interactive web page to the next configured interaction, logs
 * the click with the required count, and reloads the page.
 */
package com.meltara.speech.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.util2.DebouncedClickListener;

import java.util.Collections;

public class ChangeUrlClickListener extends DebouncedClickListener {
    public final SpeechVoiceIntroduceWebViewActivity activity;

    public ChangeUrlClickListener(SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        SpeechVoiceIntroduceWebViewActivity.setLoading(activity, false);
        EventTracker.track("interact_change_url_click", Collections.singletonMap("needTimes", activity.advertInteract.getNeedTimes()));
        // Cycles with wrap-around: with 3 interactions, index 2 becomes 0. An empty list would
        // make the modulo throw ArithmeticException.
        activity.interactIndex = (activity.interactIndex + 1) % activity.advertInteract.getInteracts().size();
        activity.webHelper.load(activity.getCurrentUrl());
    }
}
