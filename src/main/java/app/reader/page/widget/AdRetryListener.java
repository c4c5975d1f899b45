/*
 * Any tap, on whatever view it is set on, calls resetAd with true on AdManager's shared instance.
 */
package app.reader.page.widget;

import android.view.View;

import app.reader.ad.overlay.AdManager;

/** Asks for the page's ad again when its place is tapped. */
public class AdRetryListener implements View.OnClickListener {
    public final PageRefreshTask task;

    public AdRetryListener(PageRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance().resetAd(true);
    }
}
