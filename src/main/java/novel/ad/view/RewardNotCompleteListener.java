/*
 * Handles a reward-not-complete event from the reward video view by unregistering the wrapper's
 * shared event receiver and recording a reward_not_complete stat.
 */
package novel.ad.view;

import com.baidu.searchbox.novel.ad.video.jv.widget.NovelAdJiliVideoView;

import app.novel.reader.common.AdStatHelper;
import novel.core.event.EventCallback;
import novel.sdk.core.bus.EventCenter;

public class RewardNotCompleteListener implements EventCallback {

    public RewardNotCompleteListener(RewardVideoAdWrapper owner) {
    }

    @Override
    public void onEvent(Object event) {
        NovelAdJiliVideoView.RewardNotCompleteEvent rewardNotComplete = (NovelAdJiliVideoView.RewardNotCompleteEvent) event;
        EventCenter.getInstance().unregister(RewardVideoAdWrapper.eventReceiver);
        AdStatHelper.record("reward_not_complete");
    }
}
