/*
 * Posted by AdDataCallback on request failure, it sets the wrapper's container to GONE when the
 * container exists and the ad is marked shown.
 */
package novel.ad.view;

import android.view.View;

public class HideAdRunnable implements Runnable {
    public final AdDataCallback owner;

    public HideAdRunnable(AdDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.container != null && RewardVideoAdWrapper.isAdShown(owner.owner)) {
            owner.owner.container.setVisibility(View.GONE);
        }
    }
}
