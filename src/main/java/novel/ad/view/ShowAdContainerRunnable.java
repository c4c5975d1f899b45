/*
 * Posted when the ad view stops, it clears the ad views inside the container's ad_view_container
 * child when the container exists, then calls show(true) on the video and detail ad controllers.
 */
package novel.ad.view;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.novelaarmerge.R;

import novel.business.ad.controller.detail.DetailAdController;
import novel.business.ad.controller.video.VideoAdController;
import novel.sdk.core.util.CollectionUtils;

public class ShowAdContainerRunnable implements Runnable {
    public final AdViewCallback owner;

    public ShowAdContainerRunnable(AdViewCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RelativeLayout container = owner.owner.container;
        if (container != null) {
            CollectionUtils.removeAdViews((ViewGroup) container.findViewById(R.id.ad_view_container));
        }
        // The controllers are shown even when the container is null.
        VideoAdController.show(true);
        DetailAdController.show(true);
    }
}
