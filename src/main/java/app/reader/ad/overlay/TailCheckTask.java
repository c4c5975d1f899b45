/*
 * Checks whether the chapter-tail ad fits. The host's adState is 1 while this runs. If the
 * computed ad height reaches AdThresholds.base and a loader and a reader activity exist, a
 * TailViewTask is posted to the UI thread and the state ends at 2; otherwise it ends at 0.
 */
package app.reader.ad.overlay;

import android.app.Activity;

import app.reader.ad.AdLoader;
import app.common.util.ReaderUtility;
import app.reader.page.model.layout.AdThresholds;

public class TailCheckTask implements Runnable {
    public final ChapterTailAd host;

    @Override
    public void run() {
        host.adState = 1;
        boolean bool = false;
        if (host.computeAdHeight() >= AdThresholds.base) {
            AdLoader jsBridge = ReaderUtility.getJsBridge();
            if (jsBridge != null) {
                Activity activity = ReaderUtility.getFBReader();
                if (activity != null) {
                    activity.runOnUiThread(new TailViewTask(this.host, jsBridge));
                    bool = true;
                }
            }
        }
        host.adState = bool ? 2 : 0;
    }

    public TailCheckTask(ChapterTailAd host) {
        this.host = host;
    }
}
