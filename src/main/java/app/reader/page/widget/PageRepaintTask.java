/*
 * Clears a supplied bitmap to the theme background and paints the page over it through the book
 * controller. It then marks the task done and passes the bitmap to the callback.
 */
package app.reader.page.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.common.util.ReaderUtility;
import app.reader.page.model.BookPages;
import app.reader.page.model.ItemData;

/** Draws a given page into a given image (the interstitial list's page) and tells the callback. */
public class PageRepaintTask extends PageTask {
    public final ZLAndroidWidget widget;
    public final ItemData page;
    public final Bitmap bitmap;
    public final PageCallback callback;

    public PageRepaintTask(PageBitmapCache cache, ZLAndroidWidget widget, ItemData page, Bitmap bitmap, PageCallback callback) {
        this.widget = widget;
        this.page = page;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void execute() {
        BookPages pages = ReaderUtility.getBookController();
        Canvas canvas = new Canvas(bitmap);
        // The background fill comes first, so with no controller or no page the image is still a
        // plain themed page and not stale pixels.
        canvas.drawColor(ReaderUtility.getThemeBackgroundColor(widget.getContext()));
        if (pages != null && page != null) {
            pages.paint(canvas, page);
        }
        // done is set before the callback runs, so a listener that checks the task already sees it
        // finished.
        done = true;
        if (callback != null) {
            callback.onPageDrawn(bitmap);
        }
    }
}
