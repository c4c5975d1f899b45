/*
 * Stores a loaded over-page result on the V2 live-video activity and appends a video item built
 * from the ad detail and that result.
 */
package com.meltara.speech.listener;

import com.meltara.speech.voicereadsdk.bean.VideoLiveBean;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoV2Activity;

import com.meltara.speech.net.ResultCallback;
import com.meltara.speech.net.ApiException;

public class LiveVideoOverPageCallback implements ResultCallback {
    public final SpeechVoiceLiveVideoV2Activity activity;

    public LiveVideoOverPageCallback(SpeechVoiceLiveVideoV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        OverPageResult data = (OverPageResult) result;
        activity.overPageResult = data;
        activity.addVideoItem(new VideoLiveBean(activity.adDetail, activity.overPageResult));
    }

    /**
     * Failures are ignored, leaving the stored result and the video items unchanged.
     */
    @Override
    public void onError(ApiException e) {
    }
}
