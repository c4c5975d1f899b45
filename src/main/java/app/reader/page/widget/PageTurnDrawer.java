/*
 * Drives each frame of the scrolling page turn. Once PageRenderer reports the scroll complete
 * through shadowDrawn, it commits the turn while holding the lock on widgetCallback.a. The commit
 * posts a page event and updates the ad state according to AdManager's position. It rotates the
 * cache forward unless the ad is at position first or third, turns the renderer and book pages to
 * next, and rearms scrollOffset and shadowDrawn for the following turn.
 */
package app.reader.page.widget;

import android.graphics.Canvas;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.reader.ad.overlay.AdManager;
import app.reader.ad.overlay.BannerAdManager;
import app.common.util.PageEvent;
import app.common.util.ReaderUtility;
import app.reader.page.model.BookPages;
import app.reader.view.page.PageDirection;

public class PageTurnDrawer implements ZLAndroidWidget.d {
    public final PageBitmapCache cache;
    public final PageRenderer renderer;
    public final ZLAndroidWidget.a widgetCallback;

    public PageTurnDrawer(ZLAndroidWidget.a widget, PageRenderer renderer, PageBitmapCache cache) {
        this.widgetCallback = widget;
        this.renderer = renderer;
        this.cache = cache;
    }

    @Override
    public void a(Canvas canvas) {
        BookPages pages = ReaderUtility.getBookController();
        if (pages != null) {
            this.widgetCallback.widget.a(pages);
        }
        if (this.widgetCallback.a != null && canvas != null) {
            BannerAdManager.getInstance().refreshAd();
            this.renderer.draw(canvas);
            PageDirection direction = PageDirection.next;
            synchronized (this.widgetCallback.a) {
                if (this.renderer.shadowDrawn) {
                    if (!this.widgetCallback.c_3) {
                        if (pages != null) {
                            // The event carries the current page index plus one, for example 5
                            // when index is 4.
                            int pageIndex = pages.getCurrentPage().index + 1;
                            FBReader reader = ReaderUtility.getFBReader();
                            if (reader != null) {
                                reader.a(new PageEvent(pageIndex));
                            }
                        }
                        if (pages != null && ReaderConfig.animationEnabled) {
                            // At positions first or third only the ad state changes and the cache
                            // is not shifted. In the other branch dispatchAdState(3) is reached
                            // only at position second, because third is handled here.
                            if (AdManager.getInstance().isPositionThird() || AdManager.getInstance().isPositionFirst()) {
                                AdManager.getInstance().dispatchAdState(2);
                            } else {
                                if (AdManager.getInstance().isPositionSecond() || AdManager.getInstance().isPositionThird()) {
                                    AdManager.getInstance().dispatchAdState(3);
                                    AdManager.getInstance().resetAd(false);
                                }
                                this.cache.shiftPages(true);
                            }
                            pages.setDirection(direction);
                            this.renderer.turnPage(direction, true, 1);
                            // Resetting the offset and clearing shadowDrawn restarts the next
                            // scroll from the beginning; otherwise the next frame would commit the
                            // same turn again.
                            PageRenderer.scrollOffset = ReaderConfig.getDuration();
                            this.renderer.shadowDrawn = false;
                            ZLAndroidWidget.a(this.widgetCallback.widget, PageDirection.next);
                            // When the static check h passes, ReaderConfig.finish() runs and c_3
                            // is set, so later frames with shadowDrawn set skip the commit.
                            if (ZLAndroidWidget.h(this.widgetCallback.widget)) {
                                ReaderConfig.finish();
                                this.widgetCallback.c_3 = true;
                            }
                            ReaderUtility.notifyPrevPage();
                        }
                    }
                    this.widgetCallback.widget.a();
                } else if (AdManager.getInstance().isPositionFirst()) {
                    AdManager.getInstance().dispatchAdState(0);
                }
            }
        }
    }
}
