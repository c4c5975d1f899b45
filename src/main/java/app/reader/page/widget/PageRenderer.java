/*
 * Draws a vertical page-scroll transition from two bitmaps: the next page above a moving offset,
 * the current page below it, and a 5 px shadow at the boundary. Each bitmap comes from the
 * PageBitmapCache, which prefers a slot in ready state over a flagged one, unless AdManager's
 * position puts its ad bitmap there. scrollOffset is static, so all renderers and PageTurnDrawer
 * share and reset the same offset. shadowDrawn becomes true once a frame has shown the complete
 * transition, and PageTurnDrawer uses it to commit the turn.
 */
package app.reader.page.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.example.novelaarmerge.R;

import org.geometerplus.zlibrary.core.library.ZLibrary;

import app.reader.ad.overlay.AdManager;
import app.reader.sdk.ad.session.AdSession;
import engine.lib.view.platform.android.library.ReaderHost;
import app.reader.session.ReaderSession;
import app.reader.view.page.PageDirection;
import app.reader.view.page.ScrollMode;

public class PageRenderer extends BasePageRenderer {
    public final Paint paint = new Paint();
    /**
     * Shared by all instances; each animated frame grows it by ReaderConfig.step, capped at
     * height.
     */
    public static int scrollOffset = 0;
    public Rect topSrcRect = new Rect();
    public Rect topDstRect = new Rect();
    public Rect bottomSrcRect = new Rect();
    public Rect bottomDstRect = new Rect();
    public int insetX = 0;
    public int insetY = 0;
    /**
     * Set true when the non-animated path draws or when the animated offset reaches height;
     * PageTurnDrawer clears it after committing the turn.
     */
    public boolean shadowDrawn = false;

    public PageRenderer(PageBitmapCache cache) {
        super(cache);
        // `AdSession.session` must already be set when a renderer is built. Each inset is the
        // source size plus 15 px.
        ReaderSession session = AdSession.session;
        this.insetX = session.widthSource.getSize() + 15;
        this.insetY = session.heightSource.getSize() + 15;
    }

    @Override
    public void setupPage(ScrollMode mode, int width, int height, int margin) {
        this.scrollType = mode;
        this.width = width;
        this.height = height;
        this.margin = margin;
        this.startTime = -1L;
    }

    @Override
    public void drawPage(Canvas canvas) {
        Bitmap nextBitmap = null;
        PageBitmapCache pageBitmapCache = this.cache;
        if (pageBitmapCache == null) {
            nextBitmap = null;
        } else if (!AdManager.getInstance().isPositionFirst()) {
            nextBitmap = pageBitmapCache.getReadyBitmap(PageDirection.next);
            if (nextBitmap == null) {
                nextBitmap = pageBitmapCache.getBitmap(PageDirection.next);
            }
        } else {
            nextBitmap = AdManager.getInstance().getBitmap();
        }
        Bitmap currentBitmap = null;
        PageBitmapCache pageBitmapCache2 = this.cache;
        if (pageBitmapCache2 != null) {
            // Positions second and third replace the current page with the ad bitmap. The
            // exception is third without animation, which leaves currentBitmap null, so nothing is
            // drawn this frame.
            if (AdManager.getInstance().isPositionThird() || AdManager.getInstance().isPositionSecond()) {
                if (AdManager.getInstance().isPositionSecond() || (ReaderConfig.animationEnabled && AdManager.getInstance().isPositionThird())) {
                    currentBitmap = AdManager.getInstance().getBitmap();
                }
            } else {
                Bitmap bitmap = pageBitmapCache2.getReadyBitmap(PageDirection.current);
                if (bitmap == null) {
                    bitmap = pageBitmapCache2.getBitmap(PageDirection.current);
                }
                currentBitmap = bitmap;
            }
        }
        if (nextBitmap != null && currentBitmap != null) {
            if (canvas != null && this.topSrcRect != null && this.topDstRect != null && this.bottomSrcRect != null && this.bottomDstRect != null) {
                // Without animation, offset 0 leaves the top band empty, so only the current page
                // is drawn, in full. The offset is then set to ReaderConfig.getDuration() and the
                // turn counts as complete.
                if (!ReaderConfig.animationEnabled) {
                    drawSplit(currentBitmap, nextBitmap, canvas, 0);
                    scrollOffset = ReaderConfig.getDuration();
                    this.shadowDrawn = true;
                } else {
                    // Example: with height 1000, offset 950 and a step of 80, the sum 1030 is
                    // capped at 1000 and shadowDrawn is set.
                    int i = scrollOffset;
                    scrollOffset = ReaderConfig.step(i) + i;
                    if (scrollOffset > this.height) {
                        scrollOffset = this.height;
                        this.shadowDrawn = true;
                    }

                    drawSplit(currentBitmap, nextBitmap, canvas, scrollOffset);
                    drawShadow(canvas, scrollOffset);
                }
            }
        } else {
            // If either bitmap is missing, ReaderConfig.finish() is called instead of drawing.
            ReaderConfig.finish();
        }
    }

    public void setScrollOffset(int value) {
        scrollOffset = value;
    }

    /**
     * offset must lie within 0..height. Rows above it come from nextBitmap and rows from it down
     * come from currentBitmap, each copied to an identical rectangle so nothing is scaled.
     */
    public void drawSplit(Bitmap currentBitmap, Bitmap nextBitmap, Canvas canvas, int offset) {
        this.bottomSrcRect.set(0, offset, this.width, this.height);
        this.bottomDstRect.set(0, offset, this.width, this.height);
        this.topSrcRect.set(0, 0, this.width, offset);
        this.topDstRect.set(0, 0, this.width, offset);
        canvas.drawBitmap(nextBitmap, this.topSrcRect, this.topDstRect, this.paint);
        canvas.drawBitmap(currentBitmap, this.bottomSrcRect, this.bottomDstRect, this.paint);
    }

    /**
     * The shadow is a 5 px strip starting at offset. It is skipped when offset is 0, when no
     * ReaderHost instance exists, or when the drawable cannot be loaded.
     */
    public void drawShadow(Canvas canvas2, int offset) {
        if (canvas2 != null && offset <= this.height && offset > 0) {
            ReaderHost application = (ReaderHost) ZLibrary.Instance();
            if (application == null) {
                return;
            }
            Drawable d2 = application.getResourceDrawable(R.drawable.bdreader_menu_footer_shadow);
            if (d2 != null) {
                d2.setBounds(0, offset, this.width, offset + 5);
                d2.draw(canvas2);
            }
        }
    }

    /**
     * Picks the current bitmap by the same rules drawPage uses.
     */
    @Override
    public Bitmap getCurrentBitmap() {
        PageBitmapCache pageBitmapCache = this.cache;
        if (pageBitmapCache == null) {
            return null;
        }
        if (AdManager.getInstance().isPositionThird() || AdManager.getInstance().isPositionSecond()) {
            if (AdManager.getInstance().isPositionSecond() || (ReaderConfig.animationEnabled && AdManager.getInstance().isPositionThird())) {
                return AdManager.getInstance().getBitmap();
            }
            return null;
        }
        Bitmap bitmap = pageBitmapCache.getReadyBitmap(PageDirection.current);
        return bitmap == null ? pageBitmapCache.getBitmap(PageDirection.current) : bitmap;
    }

    /**
     * Picks the next bitmap by the same rules drawPage uses.
     */
    @Override
    public Bitmap getNextBitmap() {
        PageBitmapCache pageBitmapCache = this.cache;
        if (pageBitmapCache == null) {
            return null;
        }
        if (!AdManager.getInstance().isPositionFirst()) {
            Bitmap bitmap = pageBitmapCache.getReadyBitmap(PageDirection.next);
            return bitmap == null ? pageBitmapCache.getBitmap(PageDirection.next) : bitmap;
        }
        return AdManager.getInstance().getBitmap();
    }
}
