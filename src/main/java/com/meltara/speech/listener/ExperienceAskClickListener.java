/*
 * Opens the single-reward question page from the enter page on a debounced click, logging a
 * tracking event first. The ad detail, page info, an enter-origin flag and the expand expiry time
 * travel as intent extras, and the enter activity then finishes so it does not stay in the back
 * stack.
 */
package com.meltara.speech.listener;

import android.content.Intent;
import android.view.View;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;

/**
 * 体验问答点击按钮
 */
public class ExperienceAskClickListener extends DebouncedClickListener {

    public final SpeechVoiceMultipleRewardSingleEnterActivity activity;

    @Override
    public void onDebouncedClick(View v) {
        EventTracker.track("experience_ask_page_click");
        Intent intent = new Intent(activity, SpeechVoiceMultipleRewardSingleActivity.class);
        intent.putExtra("data", activity.adDetail);
        intent.putExtra("EXTRA_ADVERT_PAGE_INFO", activity.advertPageInfo);
        intent.putExtra("EXTRA_FROM_ENTER", true);
        intent.putExtra("extra_expand_expired_time", activity.expandExpiredTime);
        activity.startActivity(intent);

        activity.finish();

    }

    public ExperienceAskClickListener(SpeechVoiceMultipleRewardSingleEnterActivity activity) {
        this.activity = activity;
    }

}
