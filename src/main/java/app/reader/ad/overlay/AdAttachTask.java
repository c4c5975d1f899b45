/*
 * Runs on the UI thread to put the AdManager ad view into the layout returned by the reader's
 * ba(), make it visible, pass a state to BannerAdManager and post recheckTask. It returns early
 * when the layout or the view is missing, and only re-shows the layout when the view is already
 * its only child.
 */
package app.reader.ad.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import org.geometerplus.android.fbreader.FBReader;

import app.common.util.ReaderUtility;
import app.reader.ad.support.AdSwitch;
import app.novel.sdk.reader.view.NovelLog;

public class AdAttachTask implements Runnable {
    public final AdManager manager;
    public final FBReader reader;

    public AdAttachTask(AdManager manager, FBReader reader) {
        this.manager = manager;
        this.reader = reader;
    }

    @Override
    public void run() {
        RelativeLayout adRoot = this.reader.ba();
        if (adRoot == null) {
            return;
        }
        if (this.manager.adView == null) {
            return;
        }
        // AdSwitch is turned off before the already-attached check, so it ends up off even when
        // nothing else changes.
        AdSwitch.getInstance().setEnabled(false);
        if (adRoot.getChildCount() == 1 && adRoot.getChildAt(0) == this.manager.adView) {
            adRoot.setVisibility(View.VISIBLE);
            return;
        }
        adRoot.removeAllViews();
        NovelLog.log("adinside", "adRoot.removeAllViews(); ");
        // A view may have only one parent, so addView would throw if it stayed in the old one;
        // AdapterView parents are skipped because their removeView throws.
        if (this.manager.adView.getParent() != null && !AdapterView.class.isInstance(this.manager.adView.getParent())) {
            ((ViewGroup) this.manager.adView.getParent()).removeView(this.manager.adView);
            NovelLog.log("adinside", "adRoot.removeView(mAdView) = " + this.manager.adView);
        }
        ReaderUtility.getBridgeString("setCurPageId", this.manager.pageId);
        RelativeLayout.LayoutParams lpAd = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpAd.addRule(RelativeLayout.CENTER_IN_PARENT);
        adRoot.addView(this.manager.adView, lpAd);
        NovelLog.log("adinside", "adRoot.addView(); ");
        adRoot.setVisibility(View.VISIBLE);
        // An allowed ad moves the banner to state 0 unless it is already first; a disallowed one
        // moves the banner to state 3.
        if (this.manager.isAdAllowed()) {
            if (!BannerAdManager.getInstance().isPositionFirst()) {
                BannerAdManager.getInstance().dispatchAdState(0);
            }
        } else {
            BannerAdManager.getInstance().dispatchAdState(3);
        }
        // A zero delay still queues the task on the view, so it runs after this attach has
        // finished.
        if (this.manager.recheckTask != null) {
            this.manager.adView.postDelayed(this.manager.recheckTask, 0L);
        }
    }
}
