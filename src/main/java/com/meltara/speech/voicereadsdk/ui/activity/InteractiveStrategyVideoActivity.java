/*
 * Shows a tip with the draw count from EXTRA_NEED_TIMES, or 0 when that extra is absent. It plays
 * VIDEO_URL on a player from VideoPlayerFactory and restarts it each time it ends cleanly. The
 * player gets its texture view, ratio frame and listener before play, and is released in
 * onDestroy. The close button only finishes the activity.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoListener;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayerFactory;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;

/** The interactive ad's strategy video ("VIDEO_URL"), with the draws the ad needs ("EXTRA_NEED_TIMES"); played again at its end. */
public class InteractiveStrategyVideoActivity extends BaseActivity {

    public IVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_strategy_video);
        ((TextView) findViewById(R.id.xlx_voice_tv_tip)).setText(String.format("抽奖%d次即可领取奖励", getIntent().getIntExtra("EXTRA_NEED_TIMES", 0)));
        videoPlayer = VideoPlayerFactory.newVideoPlayer(this);
        videoPlayer.setVideoTextureView((TextureView) findViewById(R.id.xlx_voice_player_view));
        videoPlayer.attachRatioFrameLayout((AspectRatioFrameLayout) findViewById(R.id.xlx_voice_ratio_frame));
        videoPlayer.setAudioListener(new IVideoListener() {
            @Override
            public void onPlayBuffering() {
            }

            @Override
            public void playReady() {
            }

            @Override
            public void playEnd(int errorCode) {
                // Only a clean end (code 0) restarts the video, so it loops; any other code leaves
                // it stopped.
                if (errorCode == 0) {
                    videoPlayer.restart();
                }
            }
        });
        // The views and listener are set before play, so the first end already loops.
        videoPlayer.setMediaUrl(getIntent().getStringExtra("VIDEO_URL"));
        videoPlayer.play();
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, so the player stops with the page.
        videoPlayer.release();
        super.onDestroy();
    }
}
