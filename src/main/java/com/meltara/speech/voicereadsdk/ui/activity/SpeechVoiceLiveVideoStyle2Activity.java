/*
 * Adds a heart-count badge to the DownloadLandingPage base. Each onLoveCountChanged stores the
 * count and pulses the badge, and CountTextAnimListener, given this page, handles the pulse's
 * events. An install shows LiveAdSuccessDialog.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.widget.TextView;

import com.meltara.speech.listener.CountTextAnimListener;
import com.meltara.speech.listener.DownloadLandingPage;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.dialog.LiveAdSuccessDialog;

/**
 * The live landing page, style 2: the live room with the app's card, and the room's hearts counted
 * in a badge that jumps at each new heart. Once the app is installed the ad is done.
 */
public class SpeechVoiceLiveVideoStyle2Activity extends DownloadLandingPage {

    public TextView countText;
    public int loveCount;

    @Override
    public String getPageType() {
        return "style2";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.xlx_voice_activity_live_video_style2;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        countText = findViewById(R.id.xlx_voice_tv_love_count);
    }

    @Override
    public void onLoveCountChanged(int count) {
        // The badge's text is not set here; the new count is only kept in loveCount, where the
        // page holds it for later use.
        loveCount = count;
        // The badge scales 1 → 1.4 → 1 on both axes, so it always ends at its normal size.
        ObjectAnimator jump = ObjectAnimator.ofPropertyValuesHolder(countText, PropertyValuesHolder.ofFloat("scaleX", 1f, 1.4f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.4f, 1f));
        jump.setDuration(300);
        jump.addListener(new CountTextAnimListener(this));
        jump.start();
    }

    @Override
    public void onInstalled(String packageName) {
        // super is not called; install only shows the success dialog.
        new LiveAdSuccessDialog(this, adDetail).show();
    }
}
