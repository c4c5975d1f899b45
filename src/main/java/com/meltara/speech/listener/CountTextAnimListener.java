/*
 * Refreshes the like counter text once its animation ends.
 */
package com.meltara.speech.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle2Activity;

public class CountTextAnimListener extends AnimatorListenerAdapter {
    public final SpeechVoiceLiveVideoStyle2Activity activity;

    public CountTextAnimListener(SpeechVoiceLiveVideoStyle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The text is "x", the count and a trailing space, so a count of 7 gives "x7 ". The count
        // is read at end time, so the text shows the latest value.
        activity.countText.setText("x" + activity.loveCount + " ");
    }
}
