/*
 * Keeps one shared ad controller for the reader page that counts reads, draws the ad view into a
 * page bitmap and moves an overlay between states 0 to 3. dispatchAdState is the entry point:
 * state 0 posts AdAttachTask to show the live view, states 1 and 2 need a rendered bitmap from
 * isAdAvailable and hide the overlay, and state 3 hides it. setCanvasState records each state,
 * tells the bridge on changes and reports an impression at 0. release tears down this singleton
 * and the reward video singleton together.
 */
package app.reader.ad.overlay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.searchbox.novelinterface.NovelAPIDelegate;
import com.example.novelaarmerge.R;

import org.geometerplus.android.fbreader.FBReader;

import app.common.util.BitmapViewHolder;
import app.common.util.ReaderUtility;
import app.reader.page.widget.InterstitialAdHost;
import app.reader.ad.AdLoader;
import core.lib.novel.api.delegate.AdDelegateHolder;
import app.reader.page.model.BookPages;
import app.reader.page.model.ItemData;
import app.reader.view.page.PageDirection;
import novel.bookshelf.reward.ActivityHolder;
import app.reader.page.widget.ReaderConfig;

public class AdManager extends BaseAdController {
    /**
     * Built lazily by getInstance and cleared by release; volatile so the double-checked locking
     * there sees a fully built object.
     */
    public static volatile AdManager instance;
    public boolean adLoaded = false;
    /**
     * ReleaseAdTask made in the constructor; AdAttachTask posts it on adView, and release and
     * recycleViews remove pending runs of it.
     */
    public Runnable recheckTask;
    public long pageCount;
    public long chapterCount;
    /**
     * Grows on each adjustCounter(true), is mirrored into the ad view's reader_inner_ad_tag, and
     * drops to 0 on a decrement call once it exceeds maxRetry.
     */
    public int impressionCount;
    public boolean needsRefresh;
    /**
     * Static, so setThreshold changes it for every instance; adjustReadCount compares the absolute
     * page count with it.
     */
    public static int threshold = 10;
    public int maxRetry;
    public int refreshInterval;
    public int loadState;
    /**
     * Set by requestAd from the current page before the load is posted; AdAttachTask sends it as
     * the current page id and reportImpression binds it to adView.
     */
    public String pageId;

    public AdManager() {
        this.maxRetry = 3;
        this.refreshInterval = 1;
        this.loadState = 0;
        this.impressionCount = 0;
        this.chapterCount = 0L;
        this.needsRefresh = false;
        this.recheckTask = new ReleaseAdTask(this);
    }

    /**
     * With increment, adds one and stores the count on adView if present. Otherwise resets only
     * above maxRetry: with maxRetry 3, a count of 4 becomes 0 while 3 is kept.
     */
    public void adjustCounter(boolean increment) {
        if (increment) {
            this.impressionCount++;
            if (this.adView != null) {
                this.adView.setTag(R.id.reader_inner_ad_tag, this.impressionCount);
            }
        } else {
            if (this.maxRetry < this.impressionCount) {
                this.impressionCount = 0;
            }
        }
    }

    /**
     * adState and the bridge are reset before a LoadAdTask is handed to the reader's a(), so the
     * load starts from a cleared state; without a reader nothing is handed over.
     */
    public void resetAd(boolean userTrigger) {
        this.adState = 0;
        ReaderUtility.getBridgeString("resetad", "");
        FBReader activity = ReaderUtility.getFBReader();
        if (activity != null) {
            activity.a(new LoadAdTask(this, userTrigger));
        }
    }

    public int getThreshold() {
        if (ReaderUtility.isSampleTurn()) {
            return ReaderUtility.sampleInterval;
        }
        return threshold;
    }

    /**
     * Absolute values are used because adjustReadCount can decrement below zero: a pageCount of -4
     * reads as 4.
     */
    public long getReadCount() {
        if (ReaderUtility.isSampleTurn()) {
            return Math.abs(this.chapterCount);
        }
        return Math.abs(this.pageCount);
    }

    /**
     * Acts only when the position is first, a bridge exists and adView is a ViewGroup; the bind
     * uses the pageId from the last requestAd.
     */
    public void reportImpression() {
        if (!isPositionFirst()) {
            return;
        }
        AdLoader bridge = ReaderUtility.getJsBridge();
        if (bridge == null) {
            return;
        }
        if (this.adView != null && (this.adView instanceof ViewGroup)) {
            bridge.bindPageView(this.pageId, this.adView);
            NovelAPIDelegate apiDelegate = AdDelegateHolder.delegate;
            if (apiDelegate != null) {
                apiDelegate.onNotifyImpression((ViewGroup) this.adView);
            }
        }
    }

    public boolean isAdAvailable() {
        // Returns false before any rendering when the chapter or the trigger rule for the current
        // chapter index and read count rules the ad out.
        if (!BaseAdController.canShowAdForChapter()
                || !ReaderUtility.shouldTriggerAd(ReaderUtility.getCurrentChapter().chapterIndex, getReadCount(), false)) {
            return false;
        }
        // Renders only when no bitmap exists or a redraw is pending, so a cached bitmap is reused
        // across calls.
        if (this.adBitmap == null || ReaderConfig.redrawPending) {
            loadBitmap();
        }
        if (this.adBitmap != null) {
            return true;
        }
        // Reached with no bitmap; as loadBitmap sets adState to 0 on a null render, this passes
        // only when adView is null and adState was already 3.
        return !InterstitialAdHost.isShowing() && this.adState == 3;
    }

    /**
     * Clears this object's listener; if the singleton exists, stops pending recheckTask runs,
     * drops adView, resets the reward video counters and handler messages, and nulls both
     * singletons so getInstance builds new ones.
     */
    public void release() {
        this.listener = null;
        if (instance != null) {
            if (instance.adView != null) {
                instance.adView.removeCallbacks(instance.recheckTask);
                instance.adView = null;
            }
            RewardVideoManager videoManager = RewardVideoManager.getInstance();
            videoManager.rewardCounter = 0;
            videoManager.rewardShown = false;
            videoManager.rewardEnabled = false;
            videoManager.rewardInterval = 999;
            if (videoManager.mainHandler != null) {
                videoManager.mainHandler.removeCallbacksAndMessages(null);
            }
            RewardVideoManager.instance = null;
            instance = null;
        }
    }

    public final void setCanvasState(int state) {
        // The bridge hears only real changes; setting the same state again sends nothing.
        if (this.adPosition != state) {
            ReaderUtility.getBridgeString("onCanvasAdStateChange", String.valueOf(state));
        }
        this.adPosition = state;
        // State 0 reports an impression and may start the pre-chapter countdown after guardTouch:
        // 3 when AdFrequencyGate.fromBitmap is set, otherwise 0.
        if (state == 0) {
            reportImpression();
            NovelAPIDelegate apiDelegate = AdDelegateHolder.delegate;
            if (apiDelegate != null && isPositionFirst() && AdFrequencyGate.shouldShowAd(0) && this.adView != null && (this.adView instanceof ViewGroup)) {
                AdFrequencyGate.guardTouch(this.adView);
                int countdown = AdFrequencyGate.fromBitmap ? 3 : 0;
                apiDelegate.onPreChapterAdStartCountdown((ViewGroup) this.adView, countdown);
            }
        }
    }

    /**
     * Draws target into a bitmap sized to the container from the reader's ba(), reusing reuse when
     * it matches, then hands the result to BannerAdManager.applyAdToBitmap unless target is set
     * and the ad is not allowed.
     */
    public Bitmap renderToBitmap(Bitmap reuse, View target) {
        Bitmap result = null;
        FBReader host = ReaderUtility.getFBReader();
        if (host == null) {
            return null;
        }
        RelativeLayout container = host.ba();
        if (container == null) {
            return null;
        }
        // Falls back when the container is unmeasured: width from getScreenDimension, height from
        // display metrics, taking widthPixels in landscape and heightPixels otherwise.
        int width = container.getMeasuredWidth();
        if (width <= 0) {
            width = BaseAdController.getScreenDimension();
        }
        int height = container.getMeasuredHeight();
        if (height <= 0) {
            DisplayMetrics metrics = ReaderUtility.getContext().getResources().getDisplayMetrics();
            if (ReaderUtility.isLandscape()) {
                height = metrics.widthPixels;
            } else {
                height = metrics.heightPixels;
            }
        }
        Bitmap pageBitmap = reuse;
        // Keep the old bitmap while its size still fits; otherwise hand it to the recycler and create a new one.
        try {
            if (pageBitmap == null || pageBitmap.isRecycled() || pageBitmap.getHeight() != height || pageBitmap.getWidth() != width) {
                Bitmap created = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                if (pageBitmap != null && pageBitmap != created) {
                    try {
                        if (BitmapRecycler.primaryCache == null) {
                            BitmapRecycler.primaryCache = new BitmapLruCache();
                        }
                        BitmapRecycler.primaryCache.addBitmap(pageBitmap);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return created;
                    }
                }
                pageBitmap = created;
            }
        } catch (OutOfMemoryError e) {
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return pageBitmap;
        }
        try {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, 1073741824);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
            if (target != null) {
                target.measure(widthSpec, heightSpec);
                target.layout(0, 0, target.getMeasuredWidth(), target.getMeasuredHeight());
                // A BitmapViewHolder supplies its own view to draw; both views are measured and
                // laid out at the full bitmap size first.
                View viewToRender = target instanceof BitmapViewHolder ? ((BitmapViewHolder) target).getBitmapView() : target;
                viewToRender.measure(widthSpec, heightSpec);
                viewToRender.layout(0, 0, viewToRender.getMeasuredWidth(), viewToRender.getMeasuredHeight());
                Canvas canvas = new Canvas(pageBitmap);
                // The theme color is painted first, so areas the view leaves undrawn show the page
                // background.
                canvas.drawColor(ReaderUtility.getThemeBackgroundColor(viewToRender.getContext()));
                viewToRender.draw(canvas);
                result = pageBitmap;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        // With a null target, result stays null and is still passed to applyAdToBitmap.
        if (target != null && !isAdAllowed()) {
            return result;
        }
        return BannerAdManager.getInstance().applyAdToBitmap(result, PageDirection.current);
    }

    @Override
    public int dispatchAdState(int state) {
        switch (state) {
            case 0:
                // State 0 needs a chapter that allows ads and either a live adView or, with no
                // interstitial showing, adState 2 or 3.
                if (BaseAdController.canShowAdForChapter() && (this.adView != null || !InterstitialAdHost.isShowing() && (this.adState == 3 || this.adState == 2))) {
                    // Only a move from another position posts AdAttachTask; setCanvasState runs on
                    // this thread at once, so it can come before the attach.
                    if (!isPositionFirst()) {
                        FBReader activity = ReaderUtility.getFBReader();
                        if (activity != null) {
                            activity.runOnUiThread(new AdAttachTask(this, activity));
                            setCanvasState(0);
                            break;
                        }
                    } else {
                        return this.adPosition;
                    }
                }
                break;
            case 1:
                // States 1 and 2 need isAdAvailable, which may render the bitmap, and then hide
                // the overlay; state 1 is skipped when already third and state 2 when already
                // second.
                if (isAdAvailable()) {
                    if (!isPositionThird()) {
                        hideLayout();
                        setCanvasState(1);
                        break;
                    } else {
                        return this.adPosition;
                    }
                }
                break;
            case 2:
                if (isAdAvailable()) {
                    if (!isPositionSecond()) {
                        hideLayout();
                        setCanvasState(2);
                        break;
                    } else {
                        return this.adPosition;
                    }
                }
                break;
            case 3:
                // State 3 always records the state but hides the overlay only when it is not
                // already hidden.
                if (!this.isPositionHidden()) {
                    hideLayout();
                }
                setCanvasState(3);
                break;
            default:
                break;
        }
        // When no branch applies the position is unchanged, e.g. state 1 with no ad available.
        return this.adPosition;
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void scheduleRefresh(long delay) {
        // ResetAdTask runs after the given delay through ActivityHolder.
        ActivityHolder.postDelayed(new ResetAdTask(this), delay);
    }

    /**
     * Works only while an interstitial is shown: walks the tree depth first, clears each
     * ImageView's bitmap, and removes recheckTask from every nested group once its children are
     * done.
     */
    public void recycleViews(View view) {
        if (InterstitialAdHost.isShowing() && (view instanceof ViewGroup)) {
            int i = 0;
            while (true) {
                if (i < ((ViewGroup) view).getChildCount()) {
                    View childView = ((ViewGroup) view).getChildAt(i);
                    if (childView instanceof ViewGroup) {
                        recycleViews(childView);
                    } else if (childView instanceof ImageView) {
                        ((ImageView) childView).setImageBitmap((Bitmap) null);
                    }
                    i++;
                } else {
                    view.removeCallbacks(this.recheckTask);
                    return;
                }
            }
        }
    }

    /**
     * In sample turns only chapterCount moves; otherwise chapterCount is zeroed and pageCount
     * moves. needsRefresh is set, never cleared, here once the absolute page count reaches
     * threshold: with 10, the tenth forward page from 0 sets it.
     */
    public void adjustReadCount(boolean increment) {
        if (ReaderUtility.isSampleTurn()) {
            this.chapterCount = increment ? this.chapterCount + 1 : this.chapterCount - 1;
            this.chapterCount = this.chapterCount;
        } else {
            this.chapterCount = 0;
            this.pageCount = increment ? this.pageCount + 1 : this.pageCount - 1;
            this.pageCount = this.pageCount;
            if (getReadCount() >= ((long) threshold)) {
                this.needsRefresh = true;
            }
        }
    }

    /**
     * True when limit exceeds maxRetry: with maxRetry 3, limit 4 gives true and 3 gives false.
     */
    public boolean isBelowMax(int limit) {
        return this.maxRetry < limit;
    }

    public void setThreshold(int value) {
        threshold = value;
    }

    /**
     * Returns false without a book controller, reader or widget; otherwise records pageId and
     * returns true once InterstitialLoadTask is posted, before it runs. The bridge may be null and
     * is passed on as is.
     */
    public boolean requestAd(boolean force) {
        AdLoader bridge = ReaderUtility.getJsBridge();
        BookPages bookController = ReaderUtility.getBookController();
        Activity host = ReaderUtility.getFBReader();
        if (bookController == null || host == null) {
            return false;
        }
        if (ReaderUtility.getAndroidWidget() == null) {
            return false;
        }
        ItemData currentItem = bookController.getCurrentPage();
        this.pageId = ReaderUtility.describeChapter(currentItem);
        host.runOnUiThread(new InterstitialLoadTask(this, bridge, currentItem, force));
        return true;
    }

    /**
     * A Boolean on adView under BC132_n can veto the ad; a missing tag or no adView counts as
     * allowed, and the legal banner check must pass too.
     */
    public boolean isAdAllowed() {
        boolean allowed = true;
        if (this.adView != null) {
            allowed = this.adView.getTag(com.jf.huafen.R.color.BC132_n) != null ? ((Boolean) this.adView.getTag(com.jf.huafen.R.color.BC132_n)).booleanValue() : true;
        }
        return allowed && ReaderUtility.canShowLegalBanner();
    }

    /**
     * A recycled bitmap is reported as null, as is a null field.
     */
    public Bitmap getBitmap() {
        if (this.adBitmap == null || !this.adBitmap.isRecycled()) {
            return this.adBitmap;
        }
        return null;
    }

    /**
     * Hides the overlay via AdHideTask on the UI thread; nothing happens without a reader.
     */
    public void hideLayout() {
        FBReader host = ReaderUtility.getFBReader();
        if (host == null) {
            return;
        }
        host.runOnUiThread(new AdHideTask(this, host));
    }

    /**
     * False unless adView carries Boolean true under reader_pre_ad_tag.
     */
    public boolean hasPreAdTag() {
        if (this.adView != null) {
            Object tag = this.adView.getTag(R.id.reader_pre_ad_tag);
            if (tag instanceof Boolean) {
                return ((Boolean) tag).booleanValue();
            }
        }
        return false;
    }

    /**
     * Re-renders adView into the cached bitmap and sets adState 3 on success or 0 on failure; with
     * no adView both stay as they were.
     */
    public void loadBitmap() {
        if (this.adView != null) {
            this.adBitmap = renderToBitmap(this.adBitmap, this.adView);
            this.adState = this.adBitmap != null ? 3 : 0;
        }
    }
}
