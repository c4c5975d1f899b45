/*
 * Handles the result of loading one voice ad detail after the tag check in ShowAdCallback has
 * passed. On success it dismisses the loading dialog, shows the caller's message as a long toast
 * near the bottom, finishes the activity and releases the audio strategy if there is one. It then
 * shows the voice ad with the global listener wrapped, so onAdShow is not delivered. On error
 * codes 8007 and 8008 it releases audio and exits through ExitHelper, and any other code only
 * shows the error text.
 */
package com.meltara.speech.adflow;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.meltara.speech.dialog.LoadingDialog;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.util2.ToastUtils;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdPluginLoadListener;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;

import java.lang.reflect.Proxy;

public class AdLoadListener implements VoiceAdPluginLoadListener {

    public final SpeechVoiceManager manager;

    public final LoadingDialog dialog;

    public final Activity activity;

    public final IAudioStrategy strategy;

    public final AdLoader owner;

    public final String message;

    public AdLoadListener(AdLoader owner, LoadingDialog dialog, Activity activity, String message, IAudioStrategy strategy, SpeechVoiceManager manager) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
        this.message = message;
        this.strategy = strategy;
        this.manager = manager;
    }

    @Override
    public void onAdLoadSuccess(float price, float totalStepNum, float rewardHasReach, int priceUnit, int materialType) {
        dialog.dismiss();
        Toast toast = Toast.makeText(activity , message , Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM,0,activity.getResources().getDimensionPixelOffset(R.dimen.xlx_voice_dp_20));
        toast.show();

        activity.finish();
        if (strategy != null) {
            strategy.release(activity);
        }

        // 包装原监听，屏蔽 onAdShow 回调
        VoiceAdListener voiceAdListener = SpeechVoiceManager.getVoiceManager().getVoiceAdListener();
        manager.showVoiceAd(activity, voiceAdListener == null ? null : (VoiceAdListener) Proxy.newProxyInstance(VoiceAdListener.class.getClassLoader(),new Class[]{VoiceAdListener.class},new AdListenerProxy(owner, voiceAdListener)));
    }

    @Override
    public void onAdLoadError(int code, String errorString) {
        dialog.dismiss();
        // Only these two codes release audio and exit. Every other code leaves the activity open
        // and toasts the SDK's error string.
        if (code == 8007 || code == 8008){
            if (strategy != null) {
                strategy.release(activity);
            }
            ExitHelper.StatsHelper.INSTANCE.exit();
        }else {
            ToastUtils.showToast(errorString);
        }
    }
}
