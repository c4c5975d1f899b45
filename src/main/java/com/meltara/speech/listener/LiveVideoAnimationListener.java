/*
 * Runs when the goods list's view animation ends: it hides the list and squashes and rebounds the
 * goods count label. scaleY goes 1 to 0.6 over 400 ms, then 0.6 to 1.2 to 1 over 800 ms, played in
 * that order; the second animator carries a LiveVideoAnimatorListener, so the card fly-out begins
 * as the rebound begins.
 */
package com.meltara.speech.listener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoAccessory;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoH5Activity;

public class LiveVideoAnimationListener implements Animation.AnimationListener {

    public final SpeechVoiceLiveVideoH5Activity activity;
    public final LiveVideoAccessory accessory;


    @Override
    public void onAnimationStart(Animation animation) {
        //do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the list's layout space, unlike GONE.
        activity.rvGoods.setVisibility(View.INVISIBLE);

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(activity.tvGoodsCount, "scaleY", 1f, 0.6f);
        anim1.setDuration(400);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(activity.tvGoodsCount, "scaleY", 0.6F, 1.2f, 1f);
        anim2.setDuration(800);
        anim2.addListener(new LiveVideoAnimatorListener(activity, accessory));

        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(anim1, anim2);
        animSet.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //do nothing
    }

    public LiveVideoAnimationListener(SpeechVoiceLiveVideoH5Activity activity, LiveVideoAccessory accessory) {
        this.activity = activity;
        this.accessory = accessory;
    }
}
