/*
 * Base page-turn animation that turns touch input into a timed slide between pages and supplies
 * the page bitmaps to draw. A drag goes through startManualScroll and updateManualPosition. Then
 * startAnimatedScroll decides from the drag length whether the turn completes. beginAnimation
 * times the slide on its first frame, getAnimationOffset reports progress, and stopScrolling
 * resets. startTime carries the phase shared by these methods, and turnPage keeps ad read counts
 * in step with the turn direction. Subclasses supply hit-testing, drawing and animateTo.
 */
package app.reader.page.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import org.geometerplus.zlibrary.core.library.ZLibrary;

import app.reader.ad.overlay.AdFrequencyGate;
import app.reader.ad.overlay.AdManager;
import app.reader.ad.overlay.BannerAdManager;
import app.reader.ad.overlay.ChapterTailAd;
import app.common.support.PageOverlay;
import app.common.util.ReaderUtility;
import app.reader.page.model.BookPages;
import app.reader.page.model.ItemData;
import app.reader.session.ReaderSession;
import app.reader.view.page.PageDirection;
import app.reader.view.page.ScrollMode;

public abstract class PageAnimation {
    public ScrollMode scrollType;
    public int width;
    public int margin;
    public int height;
    public int downX;
    public int downY;
    public int x;
    public int y;
    public int direction;
    /**
     * Time for a slide across the full width or height; it scales both the offsets and the
     * remaining-duration estimates.
     */
    public long durationMillis = 250L;
    /**
     * -1 when idle (after setup or stopScrolling), 0 once a slide is armed but not yet started,
     * otherwise the start timestamp set by beginAnimation.
     */
    public long startTime;
    public long animationDuration;
    public int animStartX;
    public int animStartY;
    public PageBitmapCache controller;

    public ScrollState state = ScrollState.NoScrolling;
    /**
     * Last committed turn direction, compared against each new one in turnPage.
     */
    public boolean forward = true;
    public abstract PageDirection pageAt(int x, int y);

    public PageAnimation(PageBitmapCache controller) {
        this.controller = controller;
    }

    /**
     * Synchronized with stopScrolling. The background is filled only when there is both a canvas
     * and a session, but drawContent is called even with a null canvas.
     */
    public final synchronized void draw(Canvas canvas) {
        if (canvas != null) {
            ReaderSession readerController = ReaderUtility.getReaderController();
            if (readerController != null) {
                canvas.drawColor(readerController.getBackgroundColor());
            }
        }
        drawContent(canvas);
    }

    public final PageDirection getCurrentPage() {
        return pageAt(x, y);
    }

    public void setup(ScrollMode st, int width, int height, int margin) {
        scrollType = st;
        this.width = width;
        this.height = height;
        this.margin = margin;
        startTime = -1;
    }

    public void startManualScroll(int x, int y) {
        state = ScrollState.ManualScrolling;
        downX = this.x = x;
        downY = this.y = y;
        ReaderUtility.prepareInsideAd();
    }

    public void updateManualPosition(int x, int y) {
        if (state == ScrollState.ManualScrolling) {
            this.x = x;
            this.y = y;
        }
    }

    public abstract void drawContent(Canvas canvas);

    public int computeDelta(int dx, int dy, int finishSize) {
        // Signed drag distance from the touch-down point along the scroll axis, with a null scroll
        // type treated as horizontal. For example, down at x=100 and release at x=40 gives -60.
        return scrollType==null||scrollType.horizontal ? dx - downX : dy - downY;
    }

    public void startAnimatedScroll(int x, int y, int finishSize) {
        if (state != ScrollState.ManualScrolling) {
            return;
        }
        // A release over the current page starts no slide and leaves the state as ManualScrolling.
        if (pageAt(x, y)==PageDirection.current) {
            return;
        }
        startTime = 0;
        int distance = computeDelta(x, y, finishSize);
        ZLibrary library = ZLibrary.Instance();
        int dpi = library == null ? 160 : library.getDisplayDPI();
        int diff = width > height ? height / 3 : width / 4;//diff设置大些则需要较长距离才能切换页面
        // The turn threshold is a quarter of the width in portrait or a third of the height in
        // landscape, capped at half the DPI (160 when ZLibrary is unavailable). At 1080x1920 and
        // 480 dpi it is min(270, 240) = 240, so a 300 px drag completes the turn.
        diff = Math.min(diff, dpi / 2);
        boolean shouldDraw = Math.abs(distance) > diff;
        state = shouldDraw ? ScrollState.AnimatedScrollingForward : ScrollState.AnimatedScrollingBackward;
        // For the previous page the flag is inverted after the state is set. So a long drag back
        // gives forward=false and direction 1, while a short one gives forward=true and direction
        // -1.
        if (getCurrentPage() == PageDirection.previous) {
            shouldDraw = !shouldDraw;
        }
        direction = shouldDraw ? -1 : 1;
        turnPage(getCurrentPage(), shouldDraw, 4);
        ReaderUtility.prepareInsideAd();
    }

    public int getAnimationOffset(long currentTime) {
        // Returns 0 until beginAnimation has stamped a start. Progress is linear: with width 1080
        // and durationMillis 250, 125 ms yields 540. Past animationDuration it returns size + 1.
        if (startTime <= 0) {
            return 0;
        }
        if(scrollType!=null&&!scrollType.horizontal){
            long timeSoFar = currentTime - startTime;
            boolean finalStage = timeSoFar > animationDuration;
            int offset;
            offset = finalStage ? height+1 : (int) ((double) timeSoFar / durationMillis * height);
            return offset;
        }
        long timeSoFar = currentTime - startTime;
        boolean finalStage = timeSoFar > animationDuration;
        int offset;
        offset = finalStage ? width + 1 : (int) ((double) timeSoFar / durationMillis * width);
        return offset;
    }

    public void beginAnimation(long currentTime) {
        // Acts only on the first frame after arming. The duration covers the distance still left:
        // with width 1080 and a 270 px drag, forward takes 810/1080 × 250 ≈ 187 ms and backward
        // takes 270/1080 × 250 ≈ 62 ms.
        if (startTime == 0) {
            startTime = currentTime;
            animStartX = x;
            animStartY = y;
            if(scrollType!=null&&!scrollType.horizontal){
                int diff = Math.abs(y - downY);
                animationDuration = (long) ((double) (state== ScrollState.AnimatedScrollingForward ? height - diff : diff) / height * durationMillis);
            } else {
                int diff = Math.abs(x - downX);
                animationDuration = (long) ((double) (state== ScrollState.AnimatedScrollingForward ? width - diff : diff) / width * durationMillis);
            }
        }
    }

    public abstract void animateTo(Integer x, Integer y);

    public boolean isScrolling() {
        return state != ScrollState.NoScrolling;
    }

    public void onScrollStarted() {
    }

    public void startTurn(PageDirection direction, Integer x, Integer y, int finishSize) {
        // Programmatic turn that always slides forward; scrollType must be set, because its
        // ordinal is read.
        startTime = 0;
        state = ScrollState.AnimatedScrollingForward;
        // the direction sign depends on the scroll mode
        switch (scrollType.ordinal()) {
            case 1:
            case 2:
                this.direction = (direction == PageDirection.next) ? -1 : 1;
                break;
            case 0:
            case 3:
                this.direction = (direction == PageDirection.next) ? 1 : -1;
                break;
            // Other ordinals keep the previous direction.
            default:
                break;
        }
        animateTo(x, y);
    }

    public synchronized void stopScrolling() {
        state = ScrollState.NoScrolling;
        this.direction = 0;
        startTime = -1;
    }

    /**
     * Nothing happens without a book controller. The target is the next page when forward is true,
     * else the previous one.
     */
    public void turnPage(PageDirection turnPage, boolean forward, int flag) {
        BookPages pages=ReaderUtility.getBookController();
        if(pages==null){
            return;
        }
        ItemData pgTarget = pages.getPage(PageDirection.next);
        if(!forward) {
            pgTarget = pages.getPage(PageDirection.previous);
        }
        // Flag 4 comes from startAnimatedScroll. It adjusts the counters only when the direction
        // differs from the recorded one and leaves this.forward unchanged, so the check below then
        // returns early. Other flags record the direction and always adjust the counters.
        if (flag != 4) {
           this.forward = forward;
           AdManager.getInstance().adjustReadCount(forward);
           AdFrequencyGate.updateAdInterval(forward);
        } else if (this.forward ^ forward) {
            AdManager.getInstance().adjustReadCount(forward);
            AdFrequencyGate.updateAdInterval(forward);
        }
        // The counters are already adjusted when a missing neighbour stops the ad check here.
        if (pgTarget == null) {
            return;
        }
        if (this.forward ^ forward) {//方向不一致要阻止
            return;
        }
        // The ad page id is stored under the target chapter's key only while ads are enabled, but
        // checkAd is requested either way.
        if(!ReaderConfig.adDisabled){
            ReaderUtility.putParam(ReaderUtility.getChapterKey(pgTarget.chapterIndex),AdManager.getInstance().pageId);
        }
        ReaderUtility.getBridgeString("checkAd", ReaderUtility.getChapterKey(pgTarget.chapterIndex));
    }

    /**
     * Outside an ad, the current bitmap passes through the tail-ad, overlay and banner decorators
     * in that order, each receiving the previous result. A dirty overlay is reset after use.
     * Otherwise the AdManager bitmap is returned.
     */
    public Bitmap getPageBitmap() {
        Bitmap pageBitmap;
        if (controller!=null && !AdManager.getInstance().isAdAvailable() && !AdManager.getInstance().isPositionFirst()) {
            pageBitmap = controller.getBitmap(PageDirection.current);
            pageBitmap = ChapterTailAd.getInstance().decorateBitmap(pageBitmap, PageDirection.current);
            pageBitmap = PageOverlay.getInstance().drawOn(pageBitmap, PageDirection.current);
                      pageBitmap =  BannerAdManager.getInstance().applyAdToBitmap(pageBitmap, PageDirection.current);
            if (ChapterTailAd.getInstance().isPositionFirst()) {
                ChapterTailAd.getInstance().dispatchAdState(2);
            }
            if(PageOverlay.getInstance().isDirty()){
                PageOverlay.getInstance().reset();
            }
            return pageBitmap;
        }
        if(AdManager.getInstance().isAdAvailable()&&!ReaderConfig.adDisabled){
            Log.d("adInside", "s4 : getBitmapFrom，show ad -> fromBitmap ");
            AdManager.getInstance().dispatchAdState(2);
        }
        pageBitmap = AdManager.getInstance().getBitmap();
        return pageBitmap;
    }

    public Bitmap getCurrentPageBitmap() {
        Bitmap pageBitmap;
        if (controller!=null && !AdManager.getInstance().hasPreAdTag()) {
            PageDirection currentPage = getCurrentPage();
            // When AdManager reports the first position, a touch over the previous page still
            // shows the current page.
            if (getCurrentPage() == PageDirection.previous && AdManager.getInstance().isPositionFirst()) {
                currentPage = PageDirection.current;
            }
            pageBitmap = controller.getBitmap(currentPage);
            pageBitmap = ChapterTailAd.getInstance().decorateBitmap(pageBitmap, currentPage);
            pageBitmap = PageOverlay.getInstance().drawOn(pageBitmap, currentPage);
            pageBitmap = BannerAdManager.getInstance().applyAdToBitmap(pageBitmap, currentPage);
            return pageBitmap;
        }
        return AdManager.getInstance().getBitmap();
    }
}
