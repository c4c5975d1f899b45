/*
 * Opens the multi-reward experience ad. onCreate works out two rewards from the same ad data, type
 * 1 shown first and type 2 as the final one. It keeps the ask button disabled and requests the
 * experience advert page with EnterPageInfoCallback, which is given this page. showNextStep and
 * setRewardEnabled are static, take the page as an argument and touch only its public views, so
 * code outside the class can move it to step two. audioPlayer and voiceScheduler, also public, are
 * released in onDestroy.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.listener.EnterPageInfoCallback;
import com.meltara.speech.listener.ExperienceAskClickListener;
import com.meltara.speech.listener.MultiRewardFadeInListener;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.RewardConverter;
import com.meltara.speech.voicereadsdk.media.audio.AudioPlayer;
import com.meltara.speech.voicereadsdk.media.audio.VoiceScheduler;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceRewardView;

import java.util.Collections;

/**
 * The multi-reward enter page: step one tells (and speaks) what the experience task is; once the
 * voice has ended, step two shows the reward growing from the reading reward (type 1) to the
 * experience reward (type 2), and its button opens the experience task.
 */
public class SpeechVoiceMultipleRewardSingleEnterActivity extends BaseActivity {

    public SingleAdDetailResult adDetail;
    public ExperienceAdvertPageInfo advertPageInfo;
    /**
     * This is 0 when "extra_expand_expired_time" is absent.
     */
    public long expandExpiredTime;
    /** Step two waits for the spoken intro's end. */
    public boolean waitForVoiceEnd = true;
    public final AudioPlayer audioPlayer = new AudioPlayer();
    public final VoiceScheduler voiceScheduler = new VoiceScheduler();
    /**
     * rewardInfo is the type 1 reward and the one getCurrentRewardInfo returns; finalRewardInfo is
     * the type 2 reward.
     */
    public AdReward rewardInfo;
    public AdReward finalRewardInfo;
    public TextView enterTipView;
    public View stepOneLayout;
    public View stepTwoLayout;
    public View rewardLayout;
    public TextView rewardAmount;
    public TextView rewardHint;
    public ImageView rewardIcon;
    public TextView rewardTitle;
    public TextView askButton;
    public XlxVoiceRewardView coinsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_multiple_reward_enter);
        adDetail = getIntent().getParcelableExtra("data");
        expandExpiredTime = getIntent().getLongExtra("extra_expand_expired_time", 0);
        rewardInfo = RewardConverter.getReward(adDetail.rewardMap, adDetail.rewardConfig, adDetail.icpmOne, 1, adDetail.isMultipleReward());
        finalRewardInfo = RewardConverter.getReward(adDetail.rewardMap, adDetail.rewardConfig, adDetail.icpmOne, 2, adDetail.isMultipleReward());
        enterTipView = findViewById(R.id.xlx_voice_tv_enter_tip);
        stepOneLayout = findViewById(R.id.xlx_voice_layout_step_one);
        stepTwoLayout = findViewById(R.id.xlx_voice_layout_step_two);
        rewardLayout = findViewById(R.id.xlx_voice_layout_reward);
        rewardAmount = findViewById(R.id.xlx_voice_tv_reward_count);
        rewardHint = findViewById(R.id.xlx_voice_tv_reward_hint);
        rewardIcon = findViewById(R.id.xlx_voice_iv_reward_icon);
        rewardTitle = findViewById(R.id.xlx_voice_tv_reward_title);
        askButton = findViewById(R.id.xlx_voice_tv_confirm);
        coinsView = findViewById(R.id.xlx_voice_reward_view);
        ((TextView) findViewById(R.id.xlx_voice_tv_title)).setText(adDetail.adName);
        // The amount starts at the type 1 reward.
        rewardAmount.setText(rewardInfo.getFormatRewardCount());
        rewardTitle.setText(String.format("体验【%s】", adDetail.adName));
        askButton.setOnClickListener(new ExperienceAskClickListener(this));
        // The button starts disabled at half alpha; onCreate never enables it.
        setRewardEnabled(this, false);
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ExitHelper.StatsHelper.INSTANCE.exit();
            }
        });
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        // The response goes to EnterPageInfoCallback, which holds this page.
        apiClient.apiService.experienceAdvertPage(apiClient.createRequestBody(Collections.singletonMap("logId", adDetail.logId)))
                .enqueue(new EnterPageInfoCallback(this));
    }

    public AdReward getCurrentRewardInfo() {
        return rewardInfo;
    }

    /** Step two: the reward and its button fade in, the reward's icon and title after them, the coins fly to the reward. */
    public static void showNextStep(SpeechVoiceMultipleRewardSingleEnterActivity activity, boolean animate) {
        // Step one is hidden and step two shown in both cases; animate only adds the fades and the
        // coins.
        activity.stepOneLayout.setVisibility(View.GONE);
        activity.stepTwoLayout.setVisibility(View.VISIBLE);
        if (animate) {
            // The icon and title are made transparent before the layout fades in. Over the 300 ms
            // fade, MultiRewardFadeInListener gets the page.
            activity.rewardIcon.setAlpha(0f);
            activity.rewardTitle.setAlpha(0f);
            activity.stepTwoLayout.setAlpha(0f);
            activity.stepTwoLayout.animate().alpha(1f).setDuration(300).setListener(new MultiRewardFadeInListener(activity)).start();
            // The coins fly to the reward amount's view.
            activity.coinsView.flyTo(activity.rewardAmount);
        }
    }

    public static void setRewardEnabled(SpeechVoiceMultipleRewardSingleEnterActivity activity, boolean enabled) {
        activity.askButton.setEnabled(enabled);
        // A disabled button shows at alpha 0.5 and an enabled one at full alpha.
        activity.askButton.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onDestroy() {
        // The player is released and the scheduler cancelled, so neither keeps running after the
        // page is gone.
        audioPlayer.release();
        voiceScheduler.cancel();
        super.onDestroy();
    }
}
