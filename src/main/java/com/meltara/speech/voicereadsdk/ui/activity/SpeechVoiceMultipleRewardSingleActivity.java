/*
 * Runs the experience task over three pages, tracked by pageIndex: 0 downloads and installs, 1
 * opens the app, 2 is done. The AdDownloadTask reports progress, completion, pause and install
 * through DownloadListener2, and an install moves to page 1. Opening the app sets
 * experienceStarted, so onRestart asks the server through checkTask, as the confirm button does
 * while retryEnabled. A passing check moves to page 2 and shows the reward dialog, whose dismissal
 * exits. A failing check toasts and shakes the button through retryCheck.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.dialog.DuplicatesExcludeQuestionDialog;
import com.meltara.speech.dialog.ExperienceRewardDialog;
import com.meltara.speech.listener.DelayedRefreshTask;
import com.meltara.speech.listener.DismissListener;
import com.meltara.speech.listener.RetryAnimEndListener;
import com.meltara.speech.listener.RewardPage;
import com.meltara.speech.listener.ValueUpdateListener;
import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.util2.AdDownloadTask;
import com.meltara.speech.util2.AdJumpHelper;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.util2.FormatUtils;
import com.meltara.speech.util2.RewardGuideLauncher;
import com.meltara.speech.util2.ToastUtils;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.SingleAdDataProxy;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.RewardConverter;

import java.util.Collections;

/**
 * The experience task: download the ad's app (page 0), open and try it (page 1); then the server
 * checks the task and grants the experience reward (type 2), told in the task-complete dialog.
 * A question may come first; the guide tells how to do the task.
 */
public class SpeechVoiceMultipleRewardSingleActivity extends BaseActivity implements RewardPage, AdDownloadTask.DownloadListener2 {

    public SingleAdDetailResult adDetail;
    public ExperienceAdvertPageInfo advertPageInfo;
    public AdDownloadTask downloadTask;
    public AdReward rewardInfo;
    /**
     * This is 0 for download, 1 for experience and anything else for done. Only loadPage writes
     * it.
     */
    public int pageIndex;
    /**
     * This is false while a check is in flight. checkTask clears it, and setRetryEnabled is its
     * only other writer.
     */
    public boolean retryEnabled = true;
    /** The app was opened for the task: coming back refreshes the page and checks the task. */
    public boolean experienceStarted;
    public TextView stepText;
    public TextView actionButton;
    public TextView checkButton;
    public TextView rewardText;
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_multiple_reward_single);
        adDetail = getIntent().getParcelableExtra("data");
        advertPageInfo = (ExperienceAdvertPageInfo) getIntent().getSerializableExtra("EXTRA_ADVERT_PAGE_INFO");
        // Type 2 selects the experience reward; the enter page shows the type 1 reward first.
        rewardInfo = RewardConverter.getReward(adDetail.rewardMap, adDetail.rewardConfig, adDetail.icpmOne, 2, adDetail.isMultipleReward());
        // The task is obtained for this ad's id, log id and package. This page registers as a
        // listener and removes itself in onDestroy.
        downloadTask = AdDownloadTask.getInstance(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        downloadTask.addListener(this);
        stepText = findViewById(R.id.xlx_voice_tv_content);
        actionButton = findViewById(R.id.xlx_voice_tv_download);
        checkButton = findViewById(R.id.xlx_voice_tv_confirm);
        rewardText = findViewById(R.id.xlx_voice_tv_reward_count);
        progressBar = findViewById(R.id.xlx_voice_progress_bar);
        ((TextView) findViewById(R.id.xlx_voice_tv_title)).setText(adDetail.adName);
        ((TextView) findViewById(R.id.xlx_voice_tv_reward_unit)).setText(rewardInfo.getRewardName());
        actionButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onActionClick();
            }
        });
        checkButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (retryEnabled) {
                    checkTask();
                }
            }
        });
        findViewById(R.id.xlx_voice_tv_help).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RewardGuideLauncher.jumpToGuide(SpeechVoiceMultipleRewardSingleActivity.this, new SingleAdDataProxy(adDetail), true, false);
            }
        });
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ExitHelper.StatsHelper.INSTANCE.exit();
            }
        });
        // An app that is already installed skips straight to the experience step.
        loadPage(downloadTask.isAppInstalled() ? 1 : 0);
        // The shown amount counts up from 0 to the reward over 800 ms. The listener is also told
        // whether the target is a whole number, for example 50 rather than 0.5.
        ValueAnimator count = ValueAnimator.ofFloat(0, rewardInfo.getRewardCount());
        count.setDuration(800);
        count.addUpdateListener(new ValueUpdateListener(this, FormatUtils.isWholeNumber(rewardInfo.getRewardCount())));
        count.start();
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        // The page view is reported with the log id; the response is not used.
        apiClient.apiService.experienceViewReport(apiClient.createRequestBody(Collections.singletonMap("logId", adDetail.logId)))
                .enqueue(new EmptyCallback<>());
        // The question dialog opens over the page only when the ad carries a question.
        if (adDetail.duplicatesExcludeQuestion != null) {
            new DuplicatesExcludeQuestionDialog(this, adDetail.logId, adDetail.adId, adDetail.duplicatesExcludeQuestion).show();
        }
    }

    public void onActionClick() {
        // On page 2 a tap does nothing.
        if (pageIndex == 0) {
            AdJumpHelper.handleDownloadClick(this, downloadTask, null, adDetail, true, true, "experience_download_click");
        } else if (pageIndex == 1) {
            // This is set before leaving for the app, so that onRestart knows to check the task on
            // return.
            experienceStarted = true;
            ApiClient apiClient = ApiClient.Holder.INSTANCE;
            apiClient.apiService.experienceStart(apiClient.createRequestBody(Collections.singletonMap("logId", adDetail.logId)))
                    .enqueue(new EmptyCallback<>());
            downloadTask.openApp(adDetail.isUrlScheme, adDetail.adUrl);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a return after opening the app triggers a check. Returning from the guide, for
        // example, does not.
        if (experienceStarted) {
            // DelayedRefreshTask runs 500 ms later on the UI thread, while the check request is
            // already under way.
            actionButton.postDelayed(new DelayedRefreshTask(this), 500);
            checkTask();
        }
    }

    public void checkTask() {
        // The button is disabled before the request, so taps during the check are ignored until
        // retryEnabled is set again.
        setRetryEnabled(false);
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        apiClient.apiService.taskSuccessCheck(apiClient.createRequestBody(Collections.singletonMap("logId", adDetail.logId)))
                .enqueue(new HttpCallback<ExperienceCheckResult>() {
                    @Override
                    public void onSuccess(ExperienceCheckResult result) {
                        if (result.isResult()) {
                            loadPage(2);
                            verifyReward(adDetail);
                            ExperienceRewardDialog dialog = new ExperienceRewardDialog(SpeechVoiceMultipleRewardSingleActivity.this);
                            // A null config is passed when "EXTRA_ADVERT_PAGE_INFO" was not given.
                            dialog.bindData(advertPageInfo == null ? null : advertPageInfo.getCompleteDialogConfig(), new SingleAdDataProxy(adDetail));
                            dialog.showReward(rewardInfo);
                            // Dismissing the dialog leads to onDialogDismissed, which exits.
                            dialog.setOnDismissListener(new DismissListener(SpeechVoiceMultipleRewardSingleActivity.this));
                            dialog.show();
                        } else {
                            // A false result and a request error both end in retryCheck with the
                            // server's message.
                            retryCheck(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        retryCheck(e.msg);
                    }
                });
    }

    /** The check failed: the button shakes, then may be tapped again. */
    public void retryCheck(String message) {
        ToastUtils.showToast(message);
        // The button shakes 12 px right, then 12 px left, over 300 ms, and always ends at its own
        // place. RetryAnimEndListener gets the page when the shake ends.
        ObjectAnimator shake = ObjectAnimator.ofFloat(checkButton, "translationX", 0, 12, -12, 0);
        shake.setDuration(300);
        shake.addListener(new RetryAnimEndListener(this));
        shake.start();
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void loadPage(int index) {
        pageIndex = index;
        if (index == 0) {
            stepText.setText(String.format("第1步：下载并安装【%s】", adDetail.adName));
            actionButton.setText("立即下载");
        } else if (index == 1) {
            stepText.setText(String.format("第2步：打开【%s】体验", adDetail.adName));
            actionButton.setText("去体验");
        } else {
            stepText.setText("任务已完成");
            actionButton.setText("已完成");
        }
        // The progress is index / 2: page 0 gives 0, page 1 gives 0.5 and page 2 gives 1.0.
        // setProgress turns these into 0, 50 and 100.
        setProgress(index / 2f);
    }

    @Override
    public void setProgress(float progress) {
        // The input is a fraction from 0 to 1; for example 0.5 sets the bar to 50.
        progressBar.setProgress((int) (progress * 100));
    }

    @Override
    public void onDialogDismissed() {
        ExitHelper.StatsHelper.INSTANCE.exit();
    }

    @Override
    public void setRetryEnabled(boolean enabled) {
        retryEnabled = enabled;
    }

    @Override
    public void refreshRetryView() {
        // The button is dimmed to half alpha with the checking label while disabled, and full with
        // the retry label otherwise.
        checkButton.setAlpha(retryEnabled ? 1f : 0.5f);
        checkButton.setText(retryEnabled ? "重新领取" : "校验中");
    }

    @Override
    public void setRewardText(String text) {
        rewardText.setText(text);
    }

    @Override
    public void onProgress(int progress) {
        // The percent replaces the button's text; for example 42 shows "42%".
        actionButton.setText(progress + "%");
    }

    @Override
    public void onDownloadComplete() {
        actionButton.setText("立即安装");
    }

    @Override
    public void onInstalled(String packageName) {
        // A finished install always moves to the experience step.
        loadPage(1);
    }

    @Override
    public void onDownloadPause() {
        actionButton.setText("继续下载");
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super, so the task stops calling back into this finished
        // page.
        downloadTask.removeListener(this);
        super.onDestroy();
    }
}
