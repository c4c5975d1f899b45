/*
 * Stores a loaded over-page result on the V2 live-video activity and copies its request time into
 * currentMode. It then appends a video item built from the ad detail and the result.
 */
package com.meltara.speech.listener;

import com.meltara.speech.voicereadsdk.bean.VideoLiveBean;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoV2Activity;

import com.meltara.speech.net.ResultCallback;
import com.meltara.speech.net.ApiException;

public class OverPageSuccessCallback implements ResultCallback {
    public final SpeechVoiceLiveVideoV2Activity activity;

    public OverPageSuccessCallback(SpeechVoiceLiveVideoV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        OverPageResult data = (OverPageResult) result;
        activity.overPageResult = data;
        // Must run after overPageResult is assigned, because it reads that field rather than data.
        activity.currentMode = activity.overPageResult.getRequestTime();
        activity.addVideoItem(new VideoLiveBean(activity.adDetail, activity.overPageResult));
    }

    /**
     * Errors are ignored, and no state changes.
     */
    @Override
    public void onError(ApiException e) {
    }
}
