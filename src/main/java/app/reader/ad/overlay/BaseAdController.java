/*
 * Base for the ad controllers: holds the ad view, its rendered bitmap, a load state and a
 * placement code, and offers static checks shared by subclasses. Subclasses implement
 * dispatchAdState to move between placements; the helpers map code 0 to first, 2 to second, 1 to
 * third and 3, the default, to hidden.
 */
package app.reader.ad.overlay;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import app.common.util.ReaderUtility;
import app.page.index.PageIndexUtil;
import app.reader.page.model.BookPages;
import app.reader.page.model.ItemData;

public abstract class BaseAdController {
    /**
     * volatile so that writes made by task threads are seen by other threads reading the state.
     */
    public volatile int adState = 0;
    public int adPosition = 3;
    public View adView = null;  // 广告视图/横幅
    public Bitmap adBitmap = null;
    public AdCallback listener;

    public abstract int dispatchAdState(int state);

    public boolean isPositionFirst() {
        return adPosition == 0;
    }

    public boolean isPositionSecond() {
        return adPosition == 2;
    }

    public boolean isPositionThird() {
        return adPosition == 1;
    }

    public boolean isPositionHidden() {
        return adPosition == 3;
    }

    /**
     * Only the second placement leads to dispatchAdState(0); any other placement does nothing.
     */
    public void showAdIfNotShifted() {
        if (this.isPositionSecond()) {
            String content = "s7 : not shifted\uff0cand from_bitmap -> show_ad_view ";
            Log.d("adInside", content);
            this.dispatchAdState(0);
        }
    }

    /**
     * Voice playback, a missing book controller or a missing current page each rule the ad out;
     * otherwise the looked-up chapter index decides.
     */
    public static boolean canShowAdForChapter() {
        if (ReaderUtility.isVoicePlaying()) {
            return false;
        }
        BookPages mBookController = ReaderUtility.getBookController();
        if (mBookController == null) {
            return false;
        }
        ItemData data = mBookController.getCurrentPage();
        if (data == null) {
            return false;
        }

        boolean needed = ReaderUtility.isAdNeeded(PageIndexUtil.lookup(data.chapterIndex));
        return needed;
    }

    /**
     * Picks height in landscape and width in portrait; ChapterTailAd uses the result as the width
     * of the rendered ad bitmap.
     */
    public static int getScreenDimension() {
        int dimension;
        DisplayMetrics metrics = ReaderUtility.getContext().getResources().getDisplayMetrics();
        if (ReaderUtility.isLandscape()) {
            // 横屏
            dimension = metrics.heightPixels;
        } else {
            // 竖屏
            dimension = metrics.widthPixels;
        }
        return dimension;
    }
}
