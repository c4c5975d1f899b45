/*
 * Drives the card animation that reveals loaded accessories. When the animator starts, the card is
 * tilted and made opaque; when it ends, the card fades out while the goods list is filled and
 * shown.
 */
package com.meltara.speech.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoAccessory;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoH5Activity;

public class AccessoryRevealListener extends AnimatorListenerAdapter {
    public final SpeechVoiceLiveVideoH5Activity activity;
    public final LiveVideoAccessory accessory;

    public AccessoryRevealListener(SpeechVoiceLiveVideoH5Activity activity,
                                   LiveVideoAccessory accessory) {
        this.activity = activity;
        this.accessory = accessory;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Tilts the card 10 degrees and makes it fully opaque before any frame runs.
        activity.cardAnimView.setRotation(10f);
        activity.cardAnimView.setAlpha(1f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.cardAnimView.animate().alpha(0f).setDuration(50).start();
        // The list gets the new accessories before it is made visible, so they are in place when
        // it appears.
        activity.updateGoodsList(accessory);
        activity.rvGoods.setVisibility(View.VISIBLE);
    }
}
