/*
 * Builds the page from the ad detail in the intent extra "data", starts the button's pulse and
 * sends both the button and the close icon through debounced click handlers. A tap posts the ad's
 * logId to clickOpenSuccess. Only a successful reply flips the packet, stops the pulse and grants
 * the reward; a failure just shows the server's message. The opened flag, set in that reply,
 * decides what back does. After opening, back exits through ExitHelper. Before opening, back
 * pauses the pulse and shows the exit dialog once, guarded by exitController.exiting.
 */
package com.meltara.speech.voicereadsdk.ui.activity.mutual;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.controller.ExitController;
import com.meltara.speech.dialog.OpenRedPackageExitDialog;
import com.meltara.speech.flip.FlipPage;
import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.util2.ToastUtils;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.ClickPageExitAlter;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.RewardConverter;

import java.util.Collections;

/**
 * The open-red-packet page: tapping "开" opens the packet; the server confirms the open and grants
 * the reward, and the packet turns away to show it. Leaving before that asks the user to stay
 * (OpenRedPackageExitDialog), the packet's beat paused meanwhile.
 */
public class SpeechVoiceOpenActivity extends BaseActivity {

    /** The packet's open button beats while the page waits for the tap. */
    public class PageController {
        /**
         * Null until the first resume; each resume replaces it with a fresh animator.
         */
        public ValueAnimator beat;

        public void resume() {
            // Cancels any running beat first, so repeated resumes never leave two endless
            // animators scaling the same button.
            pause();
            // Scales the button 1 → 1.1 → 1 on both axes, so each 800 ms cycle grows it by 10% and
            // back.
            beat = ObjectAnimator.ofPropertyValuesHolder(openButton, PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f));
            beat.setDuration(800);
            // With an infinite repeat the animator runs until pause cancels it, which is why
            // onDestroy calls pause.
            beat.setRepeatCount(ValueAnimator.INFINITE);
            beat.start();
        }

        public void pause() {
            // The null check lets pause run before resume ever has, as happens if back is pressed
            // very early.
            if (beat != null) {
                beat.cancel();
            }
        }
    }

    /** Shows the server's exit texts in the exit dialog. */
    public class ExitAlterCallback {

        /** The page behind the exit dialog. */
        public class DialogListener implements OpenRedPackageExitDialog.OpenExitDialogListener {
            /**
             * Keeps the enclosing page reachable from the dialog's listener.
             */
            public final SpeechVoiceOpenActivity activity = SpeechVoiceOpenActivity.this;
        }

        public void onExitAlter(ClickPageExitAlter alter) {
            // The dialog gets the server's exit texts and the ad's logId.
            OpenRedPackageExitDialog dialog = new OpenRedPackageExitDialog(SpeechVoiceOpenActivity.this, alter, adDetail.logId);
            dialog.listener = new DialogListener();
            // Back and outside taps cannot dismiss the dialog.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Read from the "data" extra in onCreate; every later step dereferences it, so the page needs
     * that extra present.
     */
    public SingleAdDetailResult adDetail;
    public ExitController exitController = new ExitController();
    public final PageController pageController = new PageController();
    public FlipPage flipPage;
    public TextView openButton;
    /**
     * Set only after the server confirms the open; it switches back from retaining the user to
     * exiting.
     */
    public boolean opened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_open);
        adDetail = getIntent().getParcelableExtra("data");
        flipPage = findViewById(R.id.xlx_voice_flip_page);
        openButton = findViewById(R.id.xlx_voice_tv_open);
        ((TextView) findViewById(R.id.xlx_voice_tv_title)).setText(adDetail.adName);
        ((TextView) findViewById(R.id.xlx_voice_tv_reward)).setText(
                RewardConverter.getReward(adDetail.rewardMap, adDetail.rewardConfig, adDetail.icpmOne, 1, adDetail.isMultipleReward()).getRewardInfo());
        openButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                open();
            }
        });
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The close icon shares back's logic, so closing before the open also brings up
                // the exit dialog.
                onBackPressed();
            }
        });
        // The beat starts as soon as the views are bound.
        pageController.resume();
    }

    public void open() {
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        // Only the logId is sent, wrapped in a one-entry map that becomes the request body.
        apiClient.apiService.clickOpenSuccess(apiClient.createRequestBody(Collections.singletonMap("logId", adDetail.logId)))
                .enqueue(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // Set before the flip and the reward, so any back press from here on exits
                        // instead of showing the dialog.
                        opened = true;
                        pageController.pause();
                        flipPage.flipOut();
                        grantReward(adDetail);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure nothing else changes: opened stays false and the beat keeps
                        // running, so the user can tap again.
                        ToastUtils.showToast(e.msg);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (opened) {
            ExitHelper.StatsHelper.INSTANCE.exit();
        } else if (!exitController.exiting) {
            exitController.exiting = true;
            // The beat stays paused while the dialog is up.
            pageController.pause();
            new ExitAlterCallback().onExitAlter(adDetail.clickPageExitAlter);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the endless animator so it stops driving openButton once the page is gone.
        pageController.pause();
        super.onDestroy();
    }
}
