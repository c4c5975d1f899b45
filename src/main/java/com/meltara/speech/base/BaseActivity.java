/*
 * Each SDK screen joins ExitHelper's StatsHelper on create, with the ad id from its "data" extra,
 * and leaves it on destroy. It also closes its loading dialog on the way out and passes reward
 * grants on to the host's VoiceAdListener.
 */
package com.meltara.speech.base;

import android.app.Activity;
import android.os.Bundle;

import com.meltara.speech.dialog.LoadingDialog;
import com.meltara.speech.flip.LiveCheckCallback;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;

/** The SDK's screens: each is one of ExitHelper's open screens while it lives. */
public class BaseActivity extends Activity {

    public LoadingDialog loadingDialog;
    /** A retried stream plays at once (else it is only prepared). */
    public boolean autoPlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra may be absent; the screen then registers with a null ad id.
        SingleAdDetailResult detail = getIntent().getParcelableExtra("data");
        ExitHelper.StatsHelper.INSTANCE.add(this, detail == null ? null : detail.adId);
    }

    /** The server has granted the ad's reward: the host hears it, and the reward dialog shows it. */
    public void grantReward(SingleAdDetailResult detail) {
        // The host hears the reward before the dialog appears.
        verifyReward(detail);
        LiveCheckCallback.showRewardDialog(this, detail);
    }

    /** The server has granted the ad's reward: the host hears it. */
    public static void verifyReward(SingleAdDetailResult detail) {
        VoiceAdListener listener = SpeechVoiceManager.getVoiceManager().getVoiceAdListener();
        if (listener != null) {
            // Sends the log id, icpmOne, a fixed 1 and the multiple-reward flag; nothing happens
            // when the host set no listener.
            listener.onRewardVerify(detail.logId, detail.icpmOne, 1, detail.isMultipleReward());
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes, so the dialog is not left attached to a destroyed
        // activity.
        dismissLoading();
        super.onDestroy();
        ExitHelper.StatsHelper.INSTANCE.remove(this);
    }
}
