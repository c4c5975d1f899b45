/*
 * Holds one shared overlay view and paints it onto page bitmaps. setView marks the overlay dirty
 * and reset clears the flag; drawOn never changes it, so callers call reset once the overlay has
 * been drawn.
 */
package app.common.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.reader.view.page.PageDirection;

/**
 * A view laid over the current page's image (a notice, a chapter-end view); dirty until it has
 * been drawn once.
 */
public class PageOverlay {
    static final PageOverlay instance = new PageOverlay();
    public View view;
    public boolean dirty;

    public static PageOverlay getInstance() {
        return instance;
    }

    public void setView(View view) {
        this.view = view;
        dirty = true;
    }

    /** The image with the overlay drawn on it, for the current page; others are left as they are. */
    public Bitmap drawOn(Bitmap bitmap, PageDirection direction) {
        // A width of 0 or less means the view is not laid out yet and would draw nothing, so the
        // bitmap comes back as it is.
        if (bitmap == null || view == null || direction != PageDirection.current || view.getWidth() <= 0) {
            return bitmap;
        }
        // The overlay is drawn onto a mutable copy, so the caller's bitmap stays untouched.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        view.draw(new Canvas(copy));
        return copy;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void reset() {
        dirty = false;
    }
}
