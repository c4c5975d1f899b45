// Stand-in for the FBReader engine's slide animation (the e-book engine is not served): the page
// follows the finger, and on release slides on to the page beside it or back.
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;

import app.common.util.ReaderUtility;
import app.reader.page.model.BookPages;
import app.reader.page.widget.PageAnimation;
import app.reader.page.widget.PageBitmapCache;
import app.reader.page.widget.ScrollState;
import app.reader.view.page.PageDirection;

public class SlideAnimationProvider extends PageAnimation {
    public SlideAnimationProvider(PageBitmapCache cache) {
        super(cache);
    }

    /** The page the finger moves toward; the current one when there is none that way. */
    @Override
    public PageDirection pageAt(int x, int y) {
        PageDirection toward = x < downX ? PageDirection.next : x > downX ? PageDirection.previous : PageDirection.current;
        BookPages pages = ReaderUtility.getBookController();
        return toward != PageDirection.current && (pages == null || pages.getPage(toward) == null) ? PageDirection.current : toward;
    }

    /** A turn without a drag (a tap): it starts one pixel from the edge it leaves. */
    @Override
    public void animateTo(Integer x, Integer y) {
        boolean next = (scrollType.ordinal() == 1 || scrollType.ordinal() == 2) == direction < 0;
        downX = next ? width : 0;
        this.x = next ? width - 1 : 1;
        this.y = downY = y;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        PageDirection target = getCurrentPage();
        int dragged = Math.abs(x - downX);
        int moved = dragged;
        if (state == ScrollState.AnimatedScrollingForward || state == ScrollState.AnimatedScrollingBackward) {
            // Timed on the uptime clock, the one the frames are posted on; the drawer's own start
            // (the wall clock) then finds the animation started.
            beginAnimation(SystemClock.uptimeMillis());
            int offset = getAnimationOffset(SystemClock.uptimeMillis());
            boolean forward = state == ScrollState.AnimatedScrollingForward;
            moved = forward ? Math.min(width, dragged + offset) : Math.max(0, dragged - offset);
            if (forward ? moved >= width : moved <= 0) {
                stopScrolling();
            }
        }
        int shift = target == PageDirection.previous ? moved : -moved;
        Bitmap current = getPageBitmap();
        if (current != null) {
            canvas.drawBitmap(current, shift, 0, null);
        }
        Bitmap incoming = target == PageDirection.current ? null : getCurrentPageBitmap();
        if (incoming != null) {
            canvas.drawBitmap(incoming, target == PageDirection.next ? shift + width : shift - width, 0, null);
        }
    }
}
