/*
 * Feeds a loaded accessory response into the live-video goods list. When the list is still empty,
 * the goods view first shrinks away and the data goes to a LiveVideoAnimationListener; otherwise
 * the list is updated at once.
 */
package com.meltara.speech.listener;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoAccessory;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoH5Activity;

import com.meltara.speech.net.HttpCallback;

public class AccessoryLoadCallback extends HttpCallback {
    public final SpeechVoiceLiveVideoH5Activity activity;

    public AccessoryLoadCallback(SpeechVoiceLiveVideoH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        LiveVideoAccessory data = (LiveVideoAccessory) result;
        // 如果列表为空，先显示缩放动画再展示数据
        if (activity.goodsList.isEmpty()) {
            // Scales both axes from 1 to 0 with the pivot at 0 of the width and 1 of the height,
            // so the view collapses toward its bottom-left corner over 300 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            scaleAnimation.setDuration(300);
            scaleAnimation.setAnimationListener(new LiveVideoAnimationListener(activity, data));
            activity.rvGoods.startAnimation(scaleAnimation);
        } else {
            activity.updateGoodsList(data);
        }
    }
}
