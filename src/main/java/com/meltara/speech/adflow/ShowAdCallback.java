/*
 * Receives the checkTag response that AdLoader started. A true result goes on to fetch a single ad
 * detail for the manager's current ad slot and passes the dialog, activity, message and audio
 * strategy to AdLoadListener. A false result only dismisses the dialog. An error toasts its
 * message and then dismisses the dialog.
 */
package com.meltara.speech.adflow;

import android.app.Activity;

import com.meltara.speech.dialog.LoadingDialog;
import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.util2.ToastUtils;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;

public class ShowAdCallback extends HttpCallback {

    public final LoadingDialog dialog;

    public final Activity activity;

    public final String message;

    public final IAudioStrategy strategy;

    public final AdLoader owner;

    public ShowAdCallback(AdLoader owner, Activity activity, LoadingDialog dialog, String message, IAudioStrategy strategy) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
        this.message = message;
        this.strategy = strategy;
    }

    @Override
    public void onError(ApiException e) {
        super.onError(e);
        ToastUtils.showToast(e.msg);
        dialog.dismiss();
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a non-null Boolean, because it is cast here and then unboxed by the
        // if.
        Boolean b = (Boolean) result;

        if (b) {
            // 拉取广告详情，加载结果交给 AdLoadListener 处理
            SpeechVoiceManager voiceManager = SpeechVoiceManager.getVoiceManager();
            voiceManager.getSingleAdDetail(voiceManager.getAdSlot(), null, "", new AdLoadListener(owner, dialog, activity, message, strategy, voiceManager));
        } else {
            dialog.dismiss();
        }
    }
}
