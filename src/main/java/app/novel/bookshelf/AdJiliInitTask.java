/*
 * Runnable whose run sets the RewardVideoManager singleton's rewardShown flag to true and then
 * hands a new NovelAdJiliVideoView.RewardCompleteEvent to ActivityHolder.attach, in that order.
 */
package app.novel.bookshelf;

import com.baidu.searchbox.novel.ad.video.jv.widget.NovelAdJiliVideoView;

import app.reader.ad.overlay.RewardVideoManager;
import novel.bookshelf.reward.ActivityHolder;

/** 激励视频相关初始化任务 */
public final class AdJiliInitTask implements Runnable {

    public AdJiliInitTask() {
    }

    @Override
    public void run() {
        RewardVideoManager.getInstance().rewardShown = true;
        ActivityHolder.attach(new NovelAdJiliVideoView.RewardCompleteEvent());
    }
}
