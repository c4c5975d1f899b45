/*
 * Keeps an ad view host in the shared AdViewRegistry host collection only while the listened-to
 * view is attached to a window.
 */
package novel.ad.view;

import android.view.View;

import novel.ad.registry.AdViewRegistry;
import novel.plugin.lifecycle.AdViewHost;

public class AdViewAttachListener implements View.OnAttachStateChangeListener {

    public final AdViewHost adView;

    public AdViewAttachListener(RewardVideoAdWrapper rewardVideoAdWrapper, AdViewHost adView) {
        this.adView = adView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        AdViewRegistry.getInstance().hosts.add(adView);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Removing on detach keeps the registry from holding hosts of detached views.
        AdViewRegistry.getInstance().hosts.remove(adView);
    }
}
