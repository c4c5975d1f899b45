/*
 * Reacts to ad view lifecycle events for a reward-video wrapper. Pause calls the two-argument show
 * on the video and detail ad controllers. Stop posts ShowAdContainerRunnable, which clears the
 * container's ad views and calls the one-argument show. Start and resume do nothing.
 */
package novel.ad.view;

import novel.business.ad.controller.detail.DetailAdController;
import novel.business.ad.controller.video.VideoAdController;
import novel.bookshelf.reward.ActivityHolder;

public class AdViewCallback implements AdEventListener {
    public final RewardVideoAdWrapper owner;

    public AdViewCallback(RewardVideoAdWrapper rewardVideoAdWrapper) {
        owner = rewardVideoAdWrapper;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void onPause() {
        VideoAdController.show(true, false);
        DetailAdController.show(true, false);
    }

    @Override
    public void onStop() {
        ActivityHolder.post(new ShowAdContainerRunnable(this));
    }

}
