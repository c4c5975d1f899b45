/*
 * Implements the reward-video listener for one screen. On load it hands info to the activity and
 * posts a ReleaseVideoRunnable built with this callback. Show, reward, close and both error
 * callbacks become VideoEvents on the activity's video view. The cache, expose, click, complete
 * and trade-id callbacks do nothing.
 */
package novel.sdk.core.ui.reward.callback;

import com.baidu.searchbox.novel.ad.video.jv.widget.NovelAdJiliVideoView;
import com.baidu.searchbox.novel.view.activity.NovelAdJiliVideoActivity;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;

import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.reader.ad.core.data.material.AdVideoInfo;

/**
 * Hears the reward video the screen asked for: loaded, it goes to the video view and plays; its
 * show, reward, close and errors go to the view.
 */
public class AdLoadCallback implements SjmRewardVideoAdListener {
    public final NovelAdJiliVideoActivity activity;
    /**
     * Passed as is to handleAdVideoInfo on load; it stays null unless a caller sets it first.
     */
    public AdVideoInfo info;

    public AdLoadCallback(NovelAdJiliVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Fetched on every call rather than cached, and every caller checks it for null, so events
     * that arrive with no view are dropped.
     */
    NovelAdJiliVideoView view() {
        return NovelAdJiliVideoActivity.getVideoView(activity);
    }

    @Override
    public void onSjmAdLoaded(String adId) {
        NovelAdJiliVideoActivity.handleAdVideoInfo(activity, info);
        // ReleaseVideoRunnable is an inner class of the activity, so it is created through the
        // activity instance.
        ActivityHolder.post(activity.new ReleaseVideoRunnable(this));
    }

    @Override
    public void onSjmAdVideoCached() {
    }

    @Override
    public void onSjmAdShow() {
        if (view() != null) {
            view().onVideoEvent(NovelAdJiliVideoView.VideoEvent.SHOW);
        }
    }

    @Override
    public void onSjmAdShowError(SjmAdError error) {
        // A show error is treated like any other error and gives a single ERROR event.
        onSjmAdError(error);
    }

    @Override
    public void onSjmAdExpose() {
    }

    @Override
    public void onSjmAdClick() {
    }

    @Override
    public void onSjmAdVideoComplete() {
    }

    @Override
    public void onSjmAdReward(String adId) {
        if (view() != null) {
            view().onVideoEvent(NovelAdJiliVideoView.VideoEvent.REWARD);
        }
    }

    @Override
    public void onSjmAdClose() {
        if (view() != null) {
            view().onVideoEvent(NovelAdJiliVideoView.VideoEvent.CLOSE);
        }
    }

    @Override
    public void onSjmAdError(SjmAdError error) {
        if (view() != null) {
            view().onVideoEvent(NovelAdJiliVideoView.VideoEvent.ERROR);
        }
    }

    @Override
    public void onSjmAdTradeId(String tradeId, String adId, boolean isUseServer) {
    }
}
