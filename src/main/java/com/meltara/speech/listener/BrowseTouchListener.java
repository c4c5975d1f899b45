/*
 * Watches touches on the browse page and forwards vertical swipes and finger releases to the
 * activity. The previous event's position is kept in lastX and lastY, so each move is measured
 * against the last event, not the gesture start. It returns false so the view still gets and
 * scrolls with the touch.
 */
package com.meltara.speech.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceBrowseWebViewActivity;

public class BrowseTouchListener implements View.OnTouchListener {

    public final SpeechVoiceBrowseWebViewActivity activity;
    public ViewConfiguration viewConfig;

    public float lastX;
    public float lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = Math.abs(lastY- event.getY());
            float dx = Math.abs(lastX- event.getX());
            // A move is vertical only when dy beats dx and exceeds the system touch slop; e.g. dy
            // 30 px, dx 5 px, slop 24 px triggers, dy 20 px does not.
            if (dy>dx && dy>viewConfig.getScaledTouchSlop()){
                activity.onVerticalScroll();
                // The slide guide runs only when the flag equals 1, rewardStatus is still 0 and
                // browseState is in state 1.
                if (activity.browseInfo.isShowSlideGuide() == 1 && activity.rewardStatus == 0 && activity.browseState.isState(1)){
                    activity.handleSlideGuide();
                }
                activity.slideTipView.setVisibility(View.GONE);
                activity.slideGuideView.setVisibility(View.GONE);
            }
        }else if (event.getAction() == MotionEvent.ACTION_UP){
            // A release reaches the activity only while browseState is not in state 1.
            if (!activity.browseState.isState(1)){
                activity.onTouchRelease();
            }
        }
        lastX = event.getX();
        lastY = event.getY();
        return false;
    }


    public BrowseTouchListener(SpeechVoiceBrowseWebViewActivity activity) {
        this.activity = activity;
        viewConfig = ViewConfiguration.get(activity);
    }
}
