/*
 * Makes the layout returned by the reader's ca() invisible when it exists, keeping its children so
 * AdAttachViewTask can show it again.
 */
package app.reader.ad.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import org.geometerplus.android.fbreader.FBReader;

public class AdHideViewTask implements Runnable {
    public final FBReader reader;

    public AdHideViewTask(BannerAdManager controller, FBReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        RelativeLayout adRoot = this.reader.ca();
        if (adRoot == null) {
            return;
        }
        adRoot.setVisibility(View.INVISIBLE);
    }
}
