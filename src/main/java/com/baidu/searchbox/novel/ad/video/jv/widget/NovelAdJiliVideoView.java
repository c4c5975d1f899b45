package com.baidu.searchbox.novel.ad.video.jv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The reward ("jili") video ad view of the novel SDK.
 */
public class NovelAdJiliVideoView extends FrameLayout {
    public NovelAdJiliVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Event sent when the reward of a reward video has been earned. */
    public static class RewardCompleteEvent {
    }

    /** Event sent when a reward video was left before its reward. */
    public static class RewardNotCompleteEvent {
    }
}
