package com.meltara.speech.listener;

import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockPopupWindowLandingActivity;

/**
 * 弹窗落地页回调
 */
public class PopupLandingCallback extends HttpCallback {

    public final SpeechVoiceClockPopupWindowLandingActivity activity;

    @Override
    public void onSuccess(Object data) {
        // The result is only stored on the field, not put into the intent, before the page is
        // built.
        OverPageResult result = (OverPageResult) data;
        activity.overPageResult = result;
        activity.onPageDataLoaded();
    }

    public PopupLandingCallback(SpeechVoiceClockPopupWindowLandingActivity activity) {
        this.activity = activity;
    }
}
