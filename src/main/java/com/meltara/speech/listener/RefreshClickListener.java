/*
 * On a debounced click, starts a new round of interaction. It clears the loading state, resets the
 * activity state and logs the click. It then turns the action button into a "change" button backed
 * by ChangeUrlClickListener and reloads the current URL.
 */
package com.meltara.speech.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.util2.DebouncedClickListener;

import java.util.Collections;

public class RefreshClickListener extends DebouncedClickListener {
    public final SpeechVoiceIntroduceWebViewActivity activity;

    public RefreshClickListener(SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        SpeechVoiceIntroduceWebViewActivity.setLoading(activity, false);
        activity.resetState();
        EventTracker.track("interact_refresh_url_click", Collections.singletonMap("needTimes", activity.advertInteract.getNeedTimes()));
        activity.actionButton.setText("换个抽奖");
        // Replaces this listener, so the next press switches to the next interaction instead of
        // refreshing.
        activity.actionButton.setOnClickListener(new ChangeUrlClickListener(activity));
        activity.webHelper.load(activity.getCurrentUrl());
    }
}
