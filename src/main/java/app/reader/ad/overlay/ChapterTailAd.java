/*
 * Singleton controller for the ad shown under the last page of a chapter. loadChapterAd checks
 * permission and free space, resets state and hands a TailCheckTask to the activity.
 * renderAdBitmap measures the ad view to a screen-width box of the free height and draws it into a
 * cached RGB_565 bitmap, and decorateBitmap with drawAdBitmap paints that bitmap onto page images
 * at the chapter's tail offset. dispatchAdState moves adPosition among the four placement codes
 * and posts layout tasks to the UI thread. setAdState reports each change to the bridge and logs
 * an impression when the first placement is reached.
 */
package app.reader.ad.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.common.util.BitmapViewHolder;
import app.common.util.ReaderUtility;
import app.page.index.PageIndexUtil;
import app.reader.ad.AdLoader;
import app.reader.ad.effect.EffectManager;
import app.reader.sdk.ad.session.AdSession;
import novel.bookshelf.reward.ActivityHolder;
import app.reader.page.model.BookPages;
import app.reader.page.model.ItemData;
import app.reader.page.model.layout.AdThresholds;
import app.reader.view.page.PageDirection;
import app.reader.page.widget.InterstitialAdHost;
import app.reader.page.widget.ReaderConfig;
import app.reader.session.ReaderSession;

public class ChapterTailAd extends BaseAdController {

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile ChapterTailAd instance;
    public LinearLayout adContainer;
    public int chapterIndex;
    /**
     * Cleared by loadChapterAd and resetChapterAd; decorateBitmap draws the ad on next-page images
     * only while it is true, and case 0 of dispatchAdState also requires it.
     */
    public boolean ready = false;
    public int offsetY;    //页面距离顶部的高度
    public int adHeight;     //广告高度
    public Runnable pendingTask = new TailShowTask(this);

    public boolean hasAdContent() {
        // Returns false only when the ad is disallowed and the reader is not ready at the same
        // time.
        if (!isAdAllowed() && !ReaderUtility.isReaderReady()) return false;
        // Rendering happens here when no bitmap exists or a redraw is pending, so this check can
        // be costly.
        if (adBitmap == null || ReaderConfig.redrawPending) {
            renderAdBitmap();
        }
        // True with a bitmap, or without one when no interstitial is showing and adState is 3.
        return adBitmap != null || (!InterstitialAdHost.isShowing() && adState == 3);
    }

    public boolean hasAdView() {
        if (!isAdAllowed() && !ReaderUtility.isReaderReady()) return false;
        // States 2 and 3 count as having a view even before adView is set, unless an interstitial
        // is showing.
        return adView != null || (!InterstitialAdHost.isShowing() && (adState == 3 || adState == 2));
    }

    public final boolean isAdEnabled() {
        return ReaderUtility.isReaderReady();
    }

    @Override
    public int dispatchAdState(int state) {
        // Case 0 posts the tail layout only when ready, a view exists and the ad isn't already
        // first; cases 1 and 2 post TailHideLayoutTask before recording the new code; case 3
        // records hidden even when no task was needed. The return value is adPosition as it
        // stands, and for case 0 the posted task has not run yet.
        switch (state) {
            case 0:
                if (hasAdView() && !isPositionFirst() && ready) {
                    FBReader activity = ReaderUtility.getFBReader();
                    if (activity == null) {
                        return adPosition;
                    }
                    activity.runOnUiThread(new TailLayoutTask(this, activity));
                }
                break;

            case 1:
                if (hasAdContent() && !isPositionThird()) {
                    showAdOnUiThread();
                    setAdState(1);
                }
                break;

            case 2:
                if (hasAdContent() && !isPositionSecond()) {
                    showAdOnUiThread();
                    setAdState(2);
                }
                break;

            case 3:
                if (!isPositionHidden()) {
                    showAdOnUiThread();
                }
                setAdState(3);
                break;
        }
        return adPosition;
    }

    /**
     * Example: offsetY 600 under a top inset of 40 gives 560; with no inset the full offsetY is
     * used.
     */
    public final int computeAdHeight() {

        int top = EffectManager.getInstance().getTopInset();
        if (top != 0) {
            return offsetY - top;
        } else {
            return offsetY;
        }
    }

    /**
     * The bridge hears only real changes, but every call that leaves the code at 0 reports an
     * impression again, repeated calls included.
     */
    public final void setAdState(int newPosition) {
        if (adPosition != newPosition) {
            String content = newPosition + "";
            ReaderUtility.getBridgeString("onCanvasChapterTailAdStateChange", content);
        }
        adPosition = newPosition;
        if (adPosition == 0) {
            reportAdImpression();
        }
    }


    public void showAdOnUiThread() {
        FBReader activity = ReaderUtility.getFBReader();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new TailHideLayoutTask(this, activity));
    }

    //上报给数据曝光广告
    public void reportAdImpression() {
        if (!isPositionFirst()) {
            return;
        }
        AdLoader reader = ReaderUtility.getJsBridge();
        if (reader == null) {
            return;
        }
        reader.reportImpression(chapterIndex + "", adView);
    }

    /**
     * Clears only the static field; a later getInstance builds a new controller while old holders
     * keep this one.
     */
    public void release() {
        if (instance != null) {
            instance = null;
        }
    }

    // 加载当前章节广告
    public void loadChapterAd(ItemData chapter) {
        // ready and adHeight are reset even when the method returns early below.
        ready = false;
        adHeight = 0;

        if (!isAdAllowed() && !ReaderUtility.isReaderReady()) return;

        if (chapter == null) {
            return;
        }

        final FBReader activity = ReaderUtility.getFBReader();
        if (activity == null) {
            return;
        }

        // forceTail skips the space check; otherwise the free space below the text must reach
        // AdThresholds.minTailSpace.
        if (chapter.forceTail || getAdOffset(chapter) >= AdThresholds.minTailSpace) {
            // Resetting first also dispatches state 3, hiding any ad left from the last chapter
            // before offsetY and chapterIndex change.
            resetChapterAd();// 重置数据源
            offsetY = getAdOffset(chapter);
            chapterIndex = chapter.chapterIndex;

            ReaderSession session = AdSession.session;
            if (session != null) {
                Book mBook = session.book;
                if (mBook != null) {
                    mBook.getNovelId();
                }
            }
            PageIndexUtil.lookup(chapterIndex);
            activity.a(new TailCheckTask(this));
        }
    }

    public final boolean isAdAllowed() {
        // Each test below can veto: tail ads disabled, the orientation option's b() reading
        // "landscape", canShowAdForChapter failing, no current chapter, or a page interval of zero
        // or less.
        if (AdThresholds.isTailAdDisabled()) return false;
        ZLibrary library = ZLibrary.Instance();
        if (library != null
                && "landscape".equals(library.getOrientationOption().b())) {
            return false;
        }

        if (!canShowAdForChapter()) {
            return false;
        }

        ItemData chapter = ReaderUtility.getCurrentChapter();
        if (chapter == null) {
            return false;
        }

        int pageInterval = ReaderUtility.getPageInterval(chapter.chapterIndex);
        if (pageInterval <= 0) {
            return false;
        }

        return true;
    }

    // 获取当前章节距离顶部的距离
    public final int getAdOffset(ItemData chapter) {
        // Free space under the chapter text; a null chapter gives 0, which fails the minTailSpace
        // check unless forceTail is set.
        if (chapter == null) {
            return 0;
        }

        int pageLength = ReaderUtility.getChapterLength(chapter);

        // For a chapter of length 0 the space is contentHeight minus the controller's top offset,
        // e.g. 1800 - 1200 = 600; otherwise AdThresholds computes it.
        if (pageLength == 0) {
            BookPages mBookController = ReaderUtility.getBookController();
            int pageOffset = (mBookController == null ? 0 : mBookController.getTopOffset());
            return chapter.contentHeight - pageOffset;
        } else {
            return AdThresholds.getTailOffset(chapter);
        }
    }

    // 获取距离顶部的高度
    public final int getAdHeight(ItemData chapter) {
        // Despite its name this gives the y position where the ad starts: the top offset for
        // length-0 chapters, else tailOffset clamped by ReaderUtility.
        if (chapter == null) {
            return 0;
        }

        int pageLength = ReaderUtility.getChapterLength(chapter);

        if (pageLength == 0) {
            BookPages mBookController = ReaderUtility.getBookController();
            return mBookController == null ? 0 : mBookController.getTopOffset();
        } else {
            return ReaderUtility.getClampedOffset(chapter, chapter.tailOffset);
        }

    }

    public void renderAdBitmap() {
        final View view = adView;
        if (view != null) {
            Bitmap adTemp = adBitmap;
            int height = computeAdHeight();
            int calcWidth = getScreenDimension();
            Bitmap bitmap = null;
            // 分配失败时不保留位图，绘制失败时保留空白位图
            render:
            {
                try {
                    // The old bitmap is reused only if it is live and already matches the wanted
                    // width and height; otherwise a new one is made and the old one goes to
                    // BitmapRecycler.
                    if (adTemp == null
                            || adTemp.isRecycled()
                            || adTemp.getWidth() != calcWidth
                            || adTemp.getHeight() != height) {

                        // A height of zero or less, e.g. offsetY 30 under a 40 inset, makes
                        // createBitmap throw, so no bitmap is kept and adState becomes 0.
                        Bitmap created = Bitmap.createBitmap(calcWidth, height, Bitmap.Config.RGB_565);
                        if (adTemp != null && adTemp != created) {
                            BitmapRecycler.recycleBitmap(adTemp);
                        }
                        adTemp = created;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Leaving the block skips the bitmap = adTemp assignment, so adBitmap ends up
                    // null.
                    break render;
                } catch (final OutOfMemoryError e) {
                    break render;
                }

                try {
                    int wSpec = View.MeasureSpec.makeMeasureSpec(calcWidth,
                            View.MeasureSpec.EXACTLY);
                    int hSpec = View.MeasureSpec.makeMeasureSpec(height,
                            View.MeasureSpec.EXACTLY);

                    view.measure(wSpec, hSpec);
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

                    View realAdView;
                    // A BitmapViewHolder supplies an inner view to measure and draw; the outer
                    // view is still measured and laid out first.
                    if (view instanceof BitmapViewHolder) {
                        realAdView = ((BitmapViewHolder) view).getBitmapView();
                    } else {
                        realAdView = view;
                    }

                    realAdView.measure(wSpec, hSpec);
                    realAdView.layout(0, 0, realAdView.getMeasuredWidth(),
                            realAdView.getMeasuredHeight());
                    Canvas canvas = new Canvas(adTemp);
                    // The theme colour is set under the view only for the draw and put back to
                    // transparent, so the bitmap matches the page while the live view stays
                    // see-through.
                    realAdView.setBackgroundColor(
                            ReaderUtility.getThemeBackgroundColor(view.getContext()));
                    realAdView.draw(canvas);
                    realAdView.setBackgroundColor(Color.TRANSPARENT);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                bitmap = adTemp;
            }

            adBitmap = bitmap;
            adState = adBitmap != null ? 3 : 0;

        }
    }

    public Bitmap decorateBitmap(Bitmap content, PageDirection direction) {
        // A pending redraw, a missing controller or page, or a page marked adExcluded returns the
        // input untouched.
        if (ReaderConfig.redrawPending) {
            return content;
        }
        BookPages mBookController = ReaderUtility.getBookController();
        if (mBookController == null) {
            return content;
        }

        ItemData pageData = mBookController.getPage(direction);
        if (pageData == null) {
            return content;
        }

        if (pageData.adExcluded) return content;

        // Next-page images get the ad once the controller is ready; the current page gets it only
        // while the ad holds the first placement.
        if (direction == PageDirection.next) {
            if (ready && hasAdView()) {
                content = drawAdBitmap(content, pageData);

            }
        } else if (direction == PageDirection.current) {
            if (isPositionFirst() && hasAdView()) {
                content = drawAdBitmap(content, pageData);
            }
        }
        return content;
    }

    public final Bitmap drawAdBitmap(Bitmap bitmap, ItemData pageData) {
        // Draws in place, so the passed bitmap must be mutable; a Canvas on an immutable bitmap
        // throws, which the catch swallows, and the bitmap comes back unchanged.
        try {
            if (bitmap != null && adBitmap != null) {
                // Pages that do not end a chapter are returned without the ad.
                if (!pageData.isChapterEnd()) {
                    return bitmap;
                }
                //绘制广告图片
                Canvas canvas = new Canvas(bitmap);
                ZLAndroidWidget mView = ReaderUtility.getAndroidWidget();
                if (mView == null) {
                    return bitmap;
                }

                // Example: a start of 900 under a top inset of 40 draws the ad at y = 940.
                int offset = applyTopPadding(getAdHeight(pageData));

                canvas.drawBitmap(adBitmap, 0, offset, null);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Only a forward turn by exactly one page off a chapter's last page reaches the widget's
     * c(true) call.
     */
    public void onPageTurned(ItemData oldPage, ItemData newPage) {
        if (oldPage == null || newPage == null) {
            return;
        }
        if (!oldPage.isChapterEnd()) {
            // 当前页非章节尾页
            return;
        }

        int offset = newPage.index - oldPage.index;
        if (offset != 1) {
            return;
        }

        final ZLAndroidWidget mView = ReaderUtility.getAndroidWidget();
        if (mView == null) {
            return;
        }
        // 实时刷新效果
        mView.c(true);
    }

    public void scheduleAdRefresh(int delay) {
        // Without an ad view nothing is scheduled.
        if (adView != null) {
            ActivityHolder.postDelayed(new TailRefreshTask(this), delay);
        }
    }

    public final int applyTopPadding(int offset) {
        int top = EffectManager.getInstance().getTopInset();
        if (top != 0) {
            offset = offset + top;
        }
        return offset;
    }

    @Override
    public void showAdIfNotShifted() {
        // Stays quiet while the bottom AdManager ad holds its first, second or third placement;
        // otherwise it repeats the base behaviour and then posts TailShowLayoutTask.
        if (AdManager.getInstance().isPositionFirst()
                || AdManager.getInstance().isPositionThird()
                || AdManager.getInstance().isPositionSecond()) {
            return;
        }
        final boolean isSecondPos = isPositionSecond();
        if (isSecondPos) {
            String message = "s7 : not shifted\uff0cand from_bitmap -> show_ad_view ";
            Log.d("adInside", message);
            dispatchAdState(0);
            final FBReader activity = ReaderUtility.getFBReader();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new TailShowLayoutTask(this, activity));
        }
    }

    public static ChapterTailAd getInstance() {
        if (instance == null) {
            // Double-checked locking: the lock is taken only while no instance exists.
            synchronized (ChapterTailAd.class) {
                if (instance == null) {
                    instance = new ChapterTailAd();
                }
            }
        }
        return instance;
    }

    /**
     * 重置数据源
     */
    public void resetChapterAd() {
        this.ready = false;
        this.adHeight = 0;
        this.adState = 0;
        // The bridge is told to drop its data before dispatchAdState(3) marks the ad hidden.
        ReaderUtility.getBridgeString("resetChapterTailAdData", "");
        dispatchAdState(3);
    }

}
