/*
 * Lays out the chapter-tail ad in the reader's ea() container. It first resets the host's ready
 * flag and height. Then, given an ad view and a container, it clears the container, sizes and
 * offsets it from AdThresholds' current item, moves the ad view in and shows it. Any pending host
 * task is posted 200 ms later on the ad view.
 */
package app.reader.ad.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import org.geometerplus.android.fbreader.FBReader;

import app.reader.page.model.layout.AdThresholds;

public class TailLayoutTask implements Runnable {
    public final ChapterTailAd host;
    public final FBReader reader;

    @Override
    public void run() {
        ChapterTailAd ad = host;
        // Reset before the checks, so an early return leaves the host marked not ready with height
        // 0.
        ad.ready = false;
        ad.adHeight = 0;
        if (ad.adView == null) {
            return;
        }
        RelativeLayout container = this.reader.ea();
        if (container == null) {
            return;
        }
        container.removeAllViews();
        RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        ad = host;
        ad.offsetY = ad.getAdOffset(AdThresholds.currentItem());
        adParams.height = host.computeAdHeight();
        ad = host;
        adParams.setMargins(0, ad.applyTopPadding(ad.getAdHeight(AdThresholds.currentItem())), 0, 0);
        // A view can have only one parent, so it is taken out of a previous RelativeLayout before
        // addView.
        if (host.adView != null && host.adView.getParent() != null && (host.adView.getParent() instanceof RelativeLayout)) {
            ((RelativeLayout) host.adView.getParent()).removeView(host.adView);
        }

        if (host.adView != null) {
            container.addView(host.adView);
            container.setVisibility(View.VISIBLE);
            container.setLayoutParams(adParams);
            ad = host;
            if (ad.pendingTask != null) {
                ad.adView.postDelayed(ad.pendingTask, 200);
            }
            host.setAdState(0);
        }
        this.reader.getWindow().setAttributes(this.reader.getWindow().getAttributes());
    }

    public TailLayoutTask(ChapterTailAd host, FBReader reader) {
        this.host = host;
        this.reader = reader;
    }
}
