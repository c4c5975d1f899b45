// Stand-in for the FBReader engine's page widget (the e-book engine is not served): the view the
// pages are drawn on. It hands its work to the reader's page machinery: the page cache
// (PageBitmapCache) and its task thread build the page images, a page animation (PageAnimation,
// drawn by AnimationDrawer) turns them by hand, the auto-scroll renderer (PageRenderer, drawn by
// PageTurnDrawer) turns them by itself, and PageRefreshTask sets the overlay of loading, error and
// prompt views over the page. Frames are drawn into an image of the widget on the main thread, one
// every 16 ms while a turn runs. A tap on the left or right third turns the page, one in the
// middle calls the tap listener (the reader's menu). Each turn counts for the reader's inside ad
// (PageAnimation.turnPage) as it starts: a forward turn on which that ad is due shows the ad in
// place of the next page; once a page settles, an ad drawn from its image becomes its live view.
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.geometerplus.zlibrary.ui.android.view.animation.SlideAnimationProvider;

import app.common.AuthStatus;
import app.common.ChapterAuthInfo;
import app.common.util.PayPreviewController;
import app.common.util.ReaderPageView;
import app.common.util.ReaderUtility;
import app.reader.ad.overlay.AdManager;
import app.reader.ad.overlay.ChapterTailAd;
import app.reader.ad.overlay.TailShowLayoutTask;
import app.reader.page.model.ItemData;
import org.geometerplus.android.fbreader.FBReader;
import app.host.AdItem;
import app.reader.page.model.BookPages;
import app.reader.page.widget.AnimationDrawer;
import app.reader.page.widget.PageBitmapCache;
import app.reader.page.widget.PageRefreshTask;
import app.reader.page.widget.PageRenderer;
import app.reader.page.widget.PageTaskThread;
import app.reader.page.widget.PageTurnDrawer;
import app.reader.page.widget.ReaderConfig;
import app.reader.page.widget.ScrollState;
import app.reader.sdk.ad.session.AdSession;
import app.reader.view.page.PageDirection;
import app.reader.view.page.ScrollMode;

public class ZLAndroidWidget extends View {
    private final PayPreviewController payPreviewController = new PayPreviewController();
    public final PageBitmapCache cache = new PageBitmapCache(this);
    private final BitmapManager bitmapManager = new BitmapManager(cache);
    public final SlideAnimationProvider animation = new SlideAnimationProvider(cache);
    private final i turn = new i(this);
    private final a auto = new a(this);
    private final AnimationDrawer animationDrawer = new AnimationDrawer(turn, animation, cache);
    private PageTurnDrawer turnDrawer;
    private BookPages pages;
    private final ReaderPageView pageView;
    private final AuthView authView;
    private boolean loadingHint;
    private Bitmap frame;
    private boolean frameScheduled;
    private int downX;
    private int downY;
    /** Whether this drag was counted yet, and whether the inside ad took it (the rest of it is let go). */
    private boolean dragCounted;
    private boolean adTurn;
    /** Whether the inside ad showed since it was last due. */
    private boolean insideShown;
    public View.OnClickListener tapListener;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            loadingHint = false;
        }
    };
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            frame();
        }
    };

    /** The drawer of one frame of a turn. */
    public interface d {
        void a(Canvas canvas);
    }

    /** A hand turn: the lock of its commit, whether it is committed, and how it was let go. */
    public static class i {
        public final Object a = new Object();
        public boolean c_3 = true;
        public ScrollState e = ScrollState.NoScrolling;
        public final ZLAndroidWidget widget;

        i(ZLAndroidWidget widget) {
            this.widget = widget;
        }
    }

    /** An auto-scroll turn: the lock of its commit and whether it is committed. */
    public static class a {
        public final Object a = new Object();
        public boolean c_3;
        public final ZLAndroidWidget widget;

        a(ZLAndroidWidget widget) {
            this.widget = widget;
        }
    }

    /** The login or pay prompt over a page the user may not read yet. */
    public static class AuthView {
        public ChapterAuthInfo authInfo;
        public final TextView view;

        AuthView(Context context) {
            view = new TextView(context);
            view.setVisibility(View.GONE);
        }

        public void prepare() {
            view.setText(null);
        }

        /** Shows the prompt for the info's status; false when there is nothing to ask. */
        public boolean show(ChapterAuthInfo info) {
            if (info == null || info.status == AuthStatus.STATUS_OK) {
                return false;
            }
            view.setText(info.status == AuthStatus.STATUS_NOT_LOGIN ? "登录后继续阅读" : "购买后继续阅读");
            view.setVisibility(View.VISIBLE);
            return true;
        }

        public void hide() {
            view.setVisibility(View.GONE);
        }
    }

    public ZLAndroidWidget(Context context) {
        super(context);
        setWillNotDraw(false);
        pageView = new ReaderPageView(context);
        authView = new AuthView(context);
    }

    public PayPreviewController getPayPreviewController() {
        return payPreviewController;
    }

    public BitmapManager getBitmapManager() {
        return bitmapManager;
    }

    public View getPageOverlayView() {
        return pageView.rootView;
    }

    public View getAuthView() {
        return authView.view;
    }

    public static BitmapManager a(ZLAndroidWidget widget) {
        return widget.bitmapManager;
    }

    public static ZLAndroidWidget b(ZLAndroidWidget widget) {
        return widget;
    }

    /** Whether the slow-loading hint is due. */
    public static void b(ZLAndroidWidget widget, boolean posted) {
        widget.loadingHint = posted;
    }

    /** An ad layer of the pages changed: they are drawn again. */
    public static void a(ZLAndroidWidget widget, AdItem item) {
        widget.c();
    }

    /** A turn is over: the book moves one page that way. */
    public static void a(ZLAndroidWidget widget, PageDirection direction) {
        if (widget.pages != null) {
            widget.pages.record(direction);
        }
        widget.refreshOverlay();
    }

    /** True at the book's last page, where auto scroll ends. */
    public static boolean h(ZLAndroidWidget widget) {
        return widget.pages == null || widget.pages.getPage(PageDirection.next) == null;
    }

    public static AuthView k(ZLAndroidWidget widget) {
        return widget.authView;
    }

    public static ReaderPageView l(ZLAndroidWidget widget) {
        return widget.pageView;
    }

    public static AuthView m(ZLAndroidWidget widget) {
        return widget.authView;
    }

    public static boolean n(ZLAndroidWidget widget) {
        return widget.loadingHint;
    }

    public static Handler o(ZLAndroidWidget widget) {
        return widget.handler;
    }

    /** The book whose pages are shown. */
    public void a(BookPages pages) {
        this.pages = pages;
    }

    /** Drops the page images and draws the pages again. */
    public void c() {
        reset();
        a();
    }

    /** The book moved on a page without a turn (the inside ad closed): the images are reset and it counts as a turn. */
    public void m() {
        bitmapManager.a(true);
        animation.turnPage(PageDirection.next, true, 1);
    }

    public void reset() {
        cache.resetStates();
        refreshOverlay();
    }

    /** Repaints the pages on the next frame. */
    public void a() {
        if (!frameScheduled) {
            frameScheduled = true;
            handler.post(frameTask);
        }
    }

    /** Repaints the pages. */
    public void c(boolean now) {
        a();
    }

    /** Brings the overlay (loading, error, prompts) in line with the current page. */
    public void refreshOverlay() {
        if (pages != null && AdSession.session != null) {
            final PageRefreshTask task = new PageRefreshTask(this, pages, AdSession.session);
            post(() -> {
                // The task only shows views: what the last run showed is hidden first.
                pageView.clearLoading();
                pageView.clearError();
                pageView.clearAd();
                pageView.rootView.setVisibility(View.GONE);
                authView.hide();
                task.run();
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cache.setPageSize(w, h);
        animation.setup(ScrollMode.rightToLeft, w, h, 0);
        if (cache.thread == null) {
            cache.thread = new PageTaskThread(cache);
            cache.thread.start();
        }
        if (pages != null) {
            // The text keeps above the bottom banner, which the pages show at their foot.
            pages.setPageSize(w, h - getResources().getDimensionPixelSize(com.example.novelaarmerge.R.dimen.dimen_64dp));
        }
        c();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cache.thread != null) {
            cache.thread.shutdown();
            cache.thread = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /** Draws one frame: an auto-scroll step, a step of a hand turn, or the current page. */
    private void frame() {
        frameScheduled = false;
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || pages == null) {
            return;
        }
        if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(frame);
        boolean more;
        if (ReaderConfig.isAutoScrolling() && !(cache.isReady(PageDirection.current) && cache.isReady(PageDirection.next))) {
            // A page the scroll needs is being built: its build draws the next frame.
            Bitmap page = cache.getBitmap(PageDirection.current);
            if (page != null) {
                canvas.drawBitmap(page, 0, 0, null);
            }
            more = false;
        } else if (ReaderConfig.isAutoScrolling()) {
            if (turnDrawer == null) {
                PageRenderer renderer = new PageRenderer(cache);
                renderer.setup(ScrollMode.up, width, height, 0);
                turnDrawer = new PageTurnDrawer(auto, renderer, cache);
            }
            auto.c_3 = false;
            turnDrawer.a(canvas);
            more = ReaderConfig.isAutoScrolling();
        } else if (animation.isScrolling() || !turn.c_3) {
            animationDrawer.a(canvas);
            more = animation.isScrolling() || !turn.c_3;
        } else {
            Bitmap page = animation.getPageBitmap();
            if (page != null) {
                canvas.drawBitmap(page, 0, 0, null);
            } else {
                canvas.drawColor(ReaderUtility.getThemeBackgroundColor(getContext()));
            }
            more = false;
            settleAds();
        }
        for (PageDirection direction : PageDirection.values()) {
            cache.requestIfEmpty(direction);
        }
        invalidate();
        if (more && !frameScheduled) {
            frameScheduled = true;
            handler.postDelayed(frameTask, 16);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, 0, 0, null);
        }
    }

    /**
     * The page settled. The inside ad, while due, shows as its live view; once no longer due it
     * leaves, and a fresh one is loaded for the next time. On a chapter's last page the chapter's
     * tail ad shows live (unless the inside ad does); elsewhere it is hidden.
     */
    private void settleAds() {
        AdManager inside = AdManager.getInstance();
        if (inside.isAdAvailable()) {
            inside.showAdIfNotShifted();
            insideShown = inside.isPositionFirst();
        } else if (insideShown) {
            insideShown = false;
            if (!inside.isPositionHidden()) {
                inside.dispatchAdState(3);
            }
            inside.resetAd(false);
        }
        ChapterTailAd tail = ChapterTailAd.getInstance();
        ItemData current = pages.getCurrentPage();
        FBReader reader = ReaderUtility.getFBReader();
        if (current != null && current.isChapterEnd() && inside.isPositionHidden() && reader != null) {
            if (tail.isPositionSecond()) {
                reader.runOnUiThread(new TailShowLayoutTask(tail, reader));
            } else if (!tail.isPositionFirst()) {
                tail.dispatchAdState(0);
            }
        } else if (!tail.isPositionHidden()) {
            tail.dispatchAdState(3);
        }
    }

    /** A turn that way starts and counts; true when the inside ad, due now, takes a forward one. */
    private boolean startTurn(PageDirection direction) {
        animation.turnPage(direction, direction == PageDirection.next, 1);
        if (direction == PageDirection.next && AdManager.getInstance().isAdAvailable()) {
            a();
            return true;
        }
        return false;
    }

    /** A drag counted as a turn turned no page after all: the count goes back. */
    private void uncount() {
        if (dragCounted) {
            dragCounted = false;
            animation.turnPage(PageDirection.current, !animation.forward, 4);
        }
    }

    /** Turns to the page that way, as a tap does; nothing at the book's start or end. */
    public boolean turnTo(PageDirection direction) {
        if (pages == null || pages.getPage(direction) == null || animation.isScrolling()) {
            return false;
        }
        if (startTurn(direction)) {
            return true;
        }
        animation.startTurn(direction, getWidth() / 2, getHeight() / 2, 0);
        turn.e = animation.state;
        turn.c_3 = false;
        a();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragCounted = false;
                adTurn = false;
                animation.startManualScroll(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (adTurn) {
                    return true;
                }
                if (animation.state != ScrollState.ManualScrolling) {
                    // A drag handed on without its down (by the inside ad's mask) starts here.
                    downX = x;
                    downY = y;
                    dragCounted = false;
                    animation.startManualScroll(x, y);
                }
                animation.updateManualPosition(x, y);
                PageDirection toward = animation.getCurrentPage();
                if (!dragCounted && toward != PageDirection.current) {
                    dragCounted = true;
                    if (startTurn(toward)) {
                        adTurn = true;
                        animation.stopScrolling();
                        return true;
                    }
                }
                a();
                return true;
            case MotionEvent.ACTION_UP:
                if (adTurn) {
                    adTurn = false;
                    return true;
                }
                int slop = getWidth() / 20;
                if (Math.abs(x - downX) <= slop && Math.abs(y - downY) <= slop) {
                    animation.stopScrolling();
                    uncount();
                    if (x < getWidth() / 3) {
                        turnTo(PageDirection.previous);
                    } else if (x > getWidth() * 2 / 3) {
                        turnTo(PageDirection.next);
                    } else if (tapListener != null) {
                        tapListener.onClick(this);
                    }
                    return true;
                }
                animation.startAnimatedScroll(x, y, 0);
                turn.e = animation.state;
                if (animation.state == ScrollState.ManualScrolling) {
                    animation.stopScrolling();
                    uncount();
                }
                turn.c_3 = false;
                a();
                return true;
            default:
                animation.stopScrolling();
                a();
                return true;
        }
    }
}
