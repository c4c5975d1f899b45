/*
 * Handles the server's live-viewing check. When the result says the target was met, the registered
 * voice ad listener, if one exists, gets onRewardVerify with the ad's log id and icpm. If the
 * response also sets showPopup to 1, the reward dialog is shown.
 */
package com.meltara.speech.flip;

import android.content.Context;

import com.meltara.speech.dialog.LiveVideoRewardDialog;
import com.meltara.speech.dialog.RewardCountdownTimer;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.LiveCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.RewardConverter;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;

public class LiveCheckCallback extends HttpCallback<LiveCheckResult> {

    public final Context context;
    public final SingleAdDetailResult adDetail;

    public LiveCheckCallback(LiveVideoPage page) {
        this(page.activity, page.adDetail);
    }

    public LiveCheckCallback(Context context, SingleAdDetailResult adDetail) {
        this.context = context;
        this.adDetail = adDetail;
    }

    @Override
    public void onSuccess(LiveCheckResult response) {
        // A check that is not met does nothing here, and failed requests fall through to the base
        // HttpCallback handling.
        if (response.isResult()) { // 达标
            if (SpeechVoiceManager.getVoiceManager().getVoiceAdListener() != null) {
                SpeechVoiceManager.getVoiceManager().getVoiceAdListener().onRewardVerify(adDetail.logId, adDetail.icpmOne, 1, adDetail.isMultipleReward());
            }
            if (response.getShowPopup() == 1) { // 显示弹窗
                showRewardDialog(context, adDetail);
            }
        }
    }

    /** The ad's reward in the reward dialog, which closes itself after 3 s. */
    public static void showRewardDialog(Context context, SingleAdDetailResult adDetail) {
        LiveVideoRewardDialog dialog = new LiveVideoRewardDialog(context);
        // The reward text is computed from the ad's reward map and config with the same icpm, 1
        // and multiple-reward flag passed to onRewardVerify.
        AdReward adReward = RewardConverter.getReward(adDetail.rewardMap,
                adDetail.rewardConfig, adDetail.icpmOne, 1, adDetail.isMultipleReward());
        dialog.rewardView.setText(adReward.getRewardInfo());
        // The timer runs for 3000 ms in 1000 ms ticks and is started only after show, so the
        // countdown begins once the dialog is on screen.
        dialog.countDownTimer = new RewardCountdownTimer(dialog, 3000, 1000);
        dialog.show();
        dialog.countDownTimer.start();
    }

}
