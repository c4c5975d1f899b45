/*
 * An abstract PageAnimation whose setup and content drawing go straight to setupPage and drawPage,
 * which subclasses supply along with the current and next bitmaps. It keeps its own reference to
 * the same cache it hands to the superclass. Every point maps to the next page, and animateTo
 * ignores its target and only resets the inherited startTime to 0.
 */
package app.reader.page.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.reader.view.page.PageDirection;
import app.reader.view.page.ScrollMode;

/**
 * A page animation that draws a turn to the next page by itself (auto scroll): it takes the
 * page images from the page cache, and its frames are drawn by drawPage.
 */
public abstract class BasePageRenderer extends PageAnimation {
    public final PageBitmapCache cache;

    public BasePageRenderer(PageBitmapCache cache) {
        super(cache);
        this.cache = cache;
    }

    public abstract void setupPage(ScrollMode mode, int width, int height, int margin);

    public abstract void drawPage(Canvas canvas);

    public abstract Bitmap getCurrentBitmap();

    public abstract Bitmap getNextBitmap();

    @Override
    public void setup(ScrollMode mode, int width, int height, int margin) {
        setupPage(mode, width, height, margin);
    }

    @Override
    public void drawContent(Canvas canvas) {
        drawPage(canvas);
    }

    /** An auto-scroll turn always goes to the next page. */
    @Override
    public PageDirection pageAt(int x, int y) {
        return PageDirection.next;
    }

    /** An auto-scroll turn moves at its own pace, not toward a point. */
    @Override
    public void animateTo(Integer x, Integer y) {
        startTime = 0;
    }
}
