/*
 * Stores the landing-page data returned for the clock landing activity and tells it the data is
 * ready. The result is also put into the activity's intent under "data", so later reads of that
 * intent see it.
 */
package com.meltara.speech.listener;

import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockLandingActivity;

public class ClockLandingCallback extends HttpCallback {

    public final SpeechVoiceClockLandingActivity activity;

    @Override
    public void onSuccess(Object data) {
        OverPageResult result = (OverPageResult) data;
        activity.overPageResult = result;
        activity.getIntent().putExtra("data",result);
        activity.onPageDataLoaded();
    }

    public ClockLandingCallback(SpeechVoiceClockLandingActivity activity) {
        this.activity = activity;
    }
}
