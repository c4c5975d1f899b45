/*
 * Handles the server's answer to a browse-reward check for the browse web view activity, writing
 * the outcome into the activity's rewardStatus. A true result notifies the SDK's voice ad listener
 * if one is registered, sets status 3 and calls onRewardVerified. A false result or a request
 * error sets status 2 and shows checkFailView.
 */
package com.meltara.speech.listener;

import android.view.View;

import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.util2.ToastUtils;
import com.meltara.speech.voicereadsdk.bean.resp.BrowseCheckResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceBrowseWebViewActivity;

public class BrowseCheckCallback extends HttpCallback {

    public final SpeechVoiceBrowseWebViewActivity activity;

    @Override
    public void onSuccess(Object data) {
        // The cast assumes the request yields a BrowseCheckResult; any other type throws
        // ClassCastException here.
        BrowseCheckResult result = (BrowseCheckResult) data;
        if (result.isResult()) {
            if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                SpeechVoiceSdk.getAdManger().getVoiceAdListener().onRewardVerify(activity.adDetail.openLogId,activity.adDetail.icpmOne, 1, activity.adDetail.isMultipleReward());
            }
            activity.rewardStatus = 3;
            activity.onRewardVerified();
        } else {
            activity.rewardStatus = 2;
            activity.checkFailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(ApiException e) {
        super.onError(e);
        activity.rewardStatus = 2;
        activity.checkFailView.setVisibility(View.VISIBLE);
        // After the failure view is shown, the error's message is also toasted.
        ToastUtils.showToast(e.msg,false);
    }

    public BrowseCheckCallback(SpeechVoiceBrowseWebViewActivity activity) {
        this.activity = activity;
    }
}
