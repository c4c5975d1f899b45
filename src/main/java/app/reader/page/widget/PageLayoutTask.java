/*
 * Allocates a page-sized bitmap and hands the drawing to a repaint task. Once that task has run,
 * it marks itself done.
 */
package app.reader.page.widget;

import android.graphics.Bitmap;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.reader.session.ReaderBitmapConfig;

/** Draws a given page into a new page-sized image and tells the callback. */
public class PageLayoutTask extends PageTask {
    public final PageRepaintTask repaint;

    public PageLayoutTask(PageBitmapCache cache, ZLAndroidWidget widget, app.reader.page.model.ItemData page, PageCallback callback) {
        // Each side is clamped to at least 1, because createBitmap rejects a zero width or height,
        // as happens while the cache has no page size yet.
        repaint = new PageRepaintTask(cache, widget, page,
                Bitmap.createBitmap(Math.max(1, cache.pageWidth), Math.max(1, cache.pageHeight), ReaderBitmapConfig.config), callback);
    }

    @Override
    public void execute() {
        repaint.execute();
        done = true;
    }
}
