/*
 * Handles a successful accessory response for the live-video H5 screen by storing it on the
 * activity and showing how many accessories it holds.
 */
package com.meltara.speech.listener;

import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoAccessory;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoH5Activity;

import com.meltara.speech.net.HttpCallback;

public class AccessoryCountCallback extends HttpCallback {
    public final SpeechVoiceLiveVideoH5Activity activity;

    public AccessoryCountCallback(SpeechVoiceLiveVideoH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        LiveVideoAccessory data = (LiveVideoAccessory) result;
        activity.accessory = data;
        // The count is the list size as plain digits, so three entries display "3".
        activity.tvGoodsCount.setText(String.valueOf(data.getAccessoryList().size()));
    }
}
