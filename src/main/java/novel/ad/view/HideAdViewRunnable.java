/*
 * Sets the wrapper's container to GONE when it exists and the ad is marked shown, like
 * HideAdRunnable but holding the wrapper directly.
 */
package novel.ad.view;

import android.view.View;

public class HideAdViewRunnable implements Runnable {

    public final RewardVideoAdWrapper owner;

    public HideAdViewRunnable(RewardVideoAdWrapper owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.container != null && RewardVideoAdWrapper.isAdShown(owner)) {
            owner.container.setVisibility(View.GONE);
        }
    }
}
