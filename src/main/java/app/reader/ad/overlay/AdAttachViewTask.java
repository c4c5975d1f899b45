/*
 * Puts the BannerAdManager ad view into the layout returned by the reader's ca(), makes it
 * visible, then calls attachDefaultAd and setAdMode(0). Unlike AdAttachTask, it clears and re-adds
 * the view even when it is already attached.
 */
package app.reader.ad.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import org.geometerplus.android.fbreader.FBReader;

public class AdAttachViewTask implements Runnable {
    public final BannerAdManager controller;
    public final FBReader reader;

    public AdAttachViewTask(BannerAdManager controller, FBReader reader) {
        this.controller = controller;
        this.reader = reader;
    }

    @Override
    public void run() {
        RelativeLayout adRoot = this.reader.ca();
        if (adRoot == null) {
            return;
        }
        if (this.controller.adView == null) {
            return;
        }
        this.controller.adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        adRoot.removeAllViews();
        // The view is detached from any non-AdapterView parent first, as a view can have only one
        // parent.
        if (this.controller.adView.getParent() != null && !AdapterView.class.isInstance(this.controller.adView.getParent())) {
            ((ViewGroup) this.controller.adView.getParent()).removeView(this.controller.adView);
        }
        adRoot.addView(this.controller.adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adRoot.setVisibility(View.VISIBLE);
        this.controller.attachDefaultAd();
        this.controller.setAdMode(0);
    }
}
