/*
 * Delayed task that shows the gesture hint view and starts its animation toward the gesture
 * target, keeping the created animation on the activity.
 */
package com.meltara.speech.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.component.animation.AnimationCreator;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;

public class GestureAnimTask implements Runnable {
    public final SpeechVoiceIntroduceWebViewActivity activity;

    public GestureAnimTask(SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clears the pending reference first, so once the task has run the activity no longer
        // holds it as queued.
        this.activity.pendingTask = null;
        activity.gestureView.setVisibility(View.VISIBLE);
        activity.gestureAnim = AnimationCreator.createGestureAnimation(
                activity.gestureView, activity.gestureTarget, 0
        );
    }
}
