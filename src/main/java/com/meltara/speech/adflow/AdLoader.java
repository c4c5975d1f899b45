/*
 * Starts the ad flow by showing a loading dialog, posting the tag id to the checkTag endpoint and
 * handing the response to ShowAdCallback. ShowAdCallback shares the same dialog and later
 * dismisses it.
 */
package com.meltara.speech.adflow;

import android.app.Activity;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.dialog.LoadingDialog;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;

import java.util.HashMap;

public class AdLoader {
    public void requestAd(Activity activity , String tagId , String message , IAudioStrategy audioStrategy){
        // 显示加载框并提交 tagId，成功后再拉取广告
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        ShowAdCallback callBack = new ShowAdCallback(this, activity, loadingDialog, message, audioStrategy);

        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        // The request body is built from a one-entry map whose only key is tagId.
        HashMap params = new HashMap<>();
        params.put("tagId", tagId);
        apiClient.apiService.checkTag(apiClient.createRequestBody(params)).enqueue(callBack);
    }

    public static class Holder {
        public static final AdLoader INSTANCE = new AdLoader();
    }
}
