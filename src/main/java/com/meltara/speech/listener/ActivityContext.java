/*
 * Base activity for the live video pager. onCreate prepares a transparent, always-on window, reads
 * the ad from the intent, creates one video player and a 200 ms debounced handler, then lets the
 * subclass build its views. Last, it requests the over-page result for the ad's log id. The player
 * pauses on stop and resumes on restart. On destroy, the handler's pending work is cancelled and
 * the player is released.
 */
package com.meltara.speech.listener;

import android.os.Bundle;
import android.view.WindowManager;

import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.request.VoiceApiRequest;
import com.meltara.speech.util2.DebouncedHandler;
import com.meltara.speech.util2.StatusBarUtils;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayerFactory;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoV2Activity;

/**
 * The live pager's screen, shared with its pages: the ad of the page shown, one player and one
 * comment ticker for all pages, the time watched and whether the reward is granted. It starts
 * with the ad of its intent ("data") and loads that ad's live room as the first page.
 */
public abstract class ActivityContext extends BaseActivity {

    public SingleAdDetailResult adDetail;
    public OverPageResult overPageResult;
    public IVideoPlayer videoPlayer;
    public DebouncedHandler pageOptions;
    /** Milliseconds watched on the pages left. */
    public long playedDuration;
    public boolean rewarded;

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window setup runs before super.onCreate and setContentView, so the first layout already
        // has these flags.
        StatusBarUtils.setTranslucentStatus(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_live_video_pager);
        adDetail = getIntent().getParcelableExtra("data");
        videoPlayer = VideoPlayerFactory.newVideoPlayer(this);
        pageOptions = new DebouncedHandler(200);
        // initView runs after adDetail, videoPlayer and pageOptions are set, so subclasses can use
        // all three there.
        initView();
        // The intent must carry "data", since adDetail.logId is read unchecked. The cast means a
        // subclass other than SpeechVoiceLiveVideoV2Activity throws ClassCastException here.
        new VoiceApiRequest().fetchOverPageResult(adDetail.logId, new OverPageSuccessCallback((SpeechVoiceLiveVideoV2Activity) this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoPlayer.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        videoPlayer.restart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageOptions.cancel();
        videoPlayer.release();
    }
}
