package novel.ad.view;

import com.baidu.searchbox.novel.ad.video.jv.widget.NovelAdJiliVideoView;

import novel.ad.AdStatHelper;
import novel.core.event.EventCallback;
import novel.event.EventManager;

public class RewardNotCompleteListener implements EventCallback {

    /**
     * The wrapper argument is not kept.
     */
    public RewardNotCompleteListener(RewardVideoAdWrapper owner) {
    }

    @Override
    public void onEvent(Object event) {
        // Any other event type fails this cast with ClassCastException.
        NovelAdJiliVideoView.RewardNotCompleteEvent rewardNotComplete = (NovelAdJiliVideoView.RewardNotCompleteEvent) event;
        // Unregisters the shared receiver, so later events do not reach it.
        EventManager.getInstance().unregister(RewardVideoAdWrapper.eventReceiver);
        AdStatHelper.record("reward_not_complete");
    }
}
