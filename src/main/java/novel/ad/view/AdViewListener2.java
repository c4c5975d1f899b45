/*
 * Forwards host lifecycle callbacks to the video and detail ad controllers of a reward-video
 * wrapper, acting on each controller only when the wrapper has one. Resume and pause call the
 * controllers' static show methods with one and two arguments. Show binds the wrapper's current ad
 * item into its container.
 */
package novel.ad.view;

import android.content.Context;

import novel.ad.model.AdItem;
import novel.business.ad.controller.detail.DetailAdController;
import novel.business.ad.controller.video.VideoAdController;
import novel.plugin.lifecycle.AdLifecycleCallback;

public class AdViewListener2 extends AdLifecycleCallback {
    public final RewardVideoAdWrapper owner;

    public AdViewListener2(RewardVideoAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onResume(final Context context) {
        // The null checks gate even the static show calls, so nothing is shown for a controller
        // the wrapper lacks.
        if (RewardVideoAdWrapper.getVideoAdController(owner) != null) {
            VideoAdController.show(true);
        }
        if (RewardVideoAdWrapper.getDetailAdController(owner) != null) {
            DetailAdController.show(true);
        }
    }

    @Override
    public void onPause(final Context context) {
        if (RewardVideoAdWrapper.getVideoAdController(owner) != null) {
            VideoAdController.show(true, false);
        }
        if (RewardVideoAdWrapper.getDetailAdController(owner) != null) {
            DetailAdController.show(true, false);
        }
    }

    @Override
    public void onShow(final Context context) {
        if (RewardVideoAdWrapper.getVideoAdController(owner) != null) {
            AdItem adItem = owner.getAdItem();
            // A null ad item skips binding for this controller only; the detail controller still
            // checks its own item.
            if (adItem != null) {
                // Binding targets the wrapper's container, the same view the hide runnables set to
                // GONE.
                RewardVideoAdWrapper.getVideoAdController(owner).bind(adItem, owner.container);
            }
        }
        if (RewardVideoAdWrapper.getDetailAdController(owner) != null) {
            AdItem adItem = owner.getAdItem();
            if (adItem != null) {
                RewardVideoAdWrapper.getDetailAdController(owner).bind(adItem, owner.container);
            }
        }
    }
}
