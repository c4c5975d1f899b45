/*
 * Static ad rules shared across the reader: a synchronized set of ad-free keys that isAllowed
 * checks, and a volatile mode that hideAd sets and reset clears to 0.
 */
package app.reader.policy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.common.util.ReaderUtility;
import app.reader.ad.overlay.AdManager;
import app.reader.ad.overlay.BannerAdManager;
import app.reader.ad.overlay.BaseAdController;
import app.reader.ad.overlay.ChapterTailAd;

/**
 * Which books and chapters show ads: every key except those made ad-free. Also the mode of the
 * reward-video entrance's own ad (3 once it is hidden).
 */
public class AdPolicy {
    /**
     * Wrapped with synchronizedSet so single adds and lookups lock the set; while it is empty,
     * isAllowed is true for every key.
     */
    public static final Set<String> adFreeKeys = Collections.synchronizedSet(new HashSet<String>());
    public static volatile int adMode;

    public static boolean isAllowed(String key) {
        return !adFreeKeys.contains(key);
    }

    public static void hideAd(int mode) {
        adMode = mode;
    }

    public static int getAdMode(boolean video) {
        return adMode;
    }

    /**
     * The rules changed (an ad-free time began): the entrance's ad may show again, and when the
     * current chapter now reads without ads, the reader's ads are hidden and its pages drawn anew.
     */
    public static void reset() {
        adMode = 0;
        if (ReaderUtility.getBookController() != null && !BaseAdController.canShowAdForChapter()) {
            // State 3 goes to the page ad, the banner and the chapter-tail ad in turn. The
            // widget's c is then posted to run on the widget's thread.
            AdManager.getInstance().dispatchAdState(3);
            BannerAdManager.getInstance().dispatchAdState(3);
            ChapterTailAd.getInstance().dispatchAdState(3);
            ZLAndroidWidget widget = ReaderUtility.getAndroidWidget();
            if (widget != null) {
                widget.post(widget::c);
            }
        }
    }
}
