/*
 * Builds one page image for a cache slot: it draws outside the lock, then stores the result under
 * the shared lock.
 */
package app.reader.page.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.common.util.ReaderUtility;
import app.reader.page.model.BookPages;
import app.reader.page.model.ItemData;
import app.reader.session.ReaderBitmapConfig;
import app.reader.view.page.PageDirection;

/**
 * Draws the page that way into its slot of the cache and marks the slot ready. The page is taken
 * when the task starts; the slot is read when it ends, as a turn may have moved it meanwhile.
 */
public class PageBuildTask extends PageTask {
    public final PageBitmapCache cache;
    public final ZLAndroidWidget widget;
    public final PageDirection direction;
    public final Object lock;

    public PageBuildTask(PageBitmapCache cache, ZLAndroidWidget widget, int index, PageDirection direction, Object lock) {
        this.cache = cache;
        this.widget = widget;
        this.index = index;
        this.direction = direction;
        this.lock = lock;
    }

    @Override
    public void execute() {
        BookPages pages = ReaderUtility.getBookController();
        // With no controller or no page that way, the bitmap stays a plain page of the theme's
        // background colour.
        ItemData page = pages == null ? null : pages.getPage(direction);
        Bitmap bitmap = Bitmap.createBitmap(cache.pageWidth, cache.pageHeight, ReaderBitmapConfig.config);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ReaderUtility.getThemeBackgroundColor(widget.getContext()));
        if (page != null && pages != null) {
            pages.paint(canvas, page);
        }
        // Drawing happens before the lock is taken, so the lock is held only for the short store;
        // a slot index outside the cache's arrays drops the bitmap.
        synchronized (lock) {
            int slot = getIndex();
            if (slot >= 0 && slot < cache.bitmaps.length) {
                cache.bitmaps[slot] = bitmap;
                cache.states[slot] = PageState.ready;
                cache.flags[slot] = true;
            }
            // done is set even when the bitmap was dropped, so the task counts as finished either
            // way.
            done = true;
        }
        // Runs after the lock is released, whether or not a slot was written.
        widget.a();
    }
}
