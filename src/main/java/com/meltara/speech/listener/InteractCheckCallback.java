/*
 * Processes the server's verdict on an interaction attempt for the introduce web view: it stores
 * the attempt count, then either completes the reward or prepares the page for another try. On
 * success it reports reward verification to the SDK's voice ad listener, if one is set, and
 * finishes the reward. Otherwise it schedules a gesture hint after 3 seconds and refreshes the
 * progress text. In both cases the action button is switched to a RefreshClickListener.
 */
package com.meltara.speech.listener;

import android.graphics.Color;
import android.view.View;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.InteractCheckResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;

import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.util2.ToastUtils;

public class InteractCheckCallback extends HttpCallback {
    public final SpeechVoiceIntroduceWebViewActivity activity;

    public InteractCheckCallback(SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        InteractCheckResult data = (InteractCheckResult) result;
        // Once the interaction is done, later responses change nothing.
        if (activity.interactDone) {
            return;
        }
        activity.userTimes = data.getUserTimes();
        // The tip names the next draw, so userTimes 2 shows draw number 3.
        activity.tipView.setText(String.format("点我抽第%d次", activity.userTimes + 1));
        if (data.isAdvertIsSuccess()) {
            // 完成
            activity.interactDone = true;
            if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                SpeechVoiceSdk.getAdManger().getVoiceAdListener().onRewardVerify(
                        activity.adDetail.openLogId,
                        activity.adDetail.icpmOne,
                        1,
                        activity.adDetail.isMultipleReward()
                );
            }
            activity.finishReward();
        } else {
            // 未完成
            // 3s 后显示手势动画
            activity.pendingTask = new GestureAnimTask(activity);
            activity.contentView.postDelayed(activity.pendingTask, 3000);
            activity.guideView.setVisibility(View.GONE);

            // 换个抽奖按钮变化
            activity.actionButton.setBackgroundResource(R.drawable.xlx_voice_web_view_introduce_button);
            activity.actionButton.setTextColor(Color.parseColor("#FFFFFF"));
            // Shows progress as done/needed, for example "2/5".
            activity.progressText.setText(String.format("%d/%d",
                    activity.userTimes,
                    data.getNeedTimes()));
        }

        // Runs in both branches, so the bar follows userTimes even after completion.
        activity.progressBar.setProgress(activity.userTimes);

        activity.actionButton.setText("继续抽奖");
        activity.actionButton.setOnClickListener(new RefreshClickListener(activity));
    }

    @Override
    public void onError(ApiException e) {
        super.onError(e);
        SpeechVoiceIntroduceWebViewActivity.setLoading(activity, false);
        // The loading state is cleared either way, but errors that arrive after completion are not
        // shown to the user.
        if (!activity.interactDone) {
            ToastUtils.showToast(e.msg, false);
        }
    }
}
