/*
 * Controls the reader's bottom banner ad. It decides per page whether a banner may show, asks the
 * host delegate and the loader for banner content, paints a held banner bitmap onto page bitmaps
 * and schedules refreshes. One lazily created instance is shared through getInstance until
 * clearBanner drops it along with its view and pending callback. bindBannerView requests the
 * banner, arms the timer and attaches a fallback, then calls dispatchAdState, where mode 0 shows
 * and loads and mode 3 hides. The static loadingFlag, set by loadBannerAd, keeps dispatchAdState
 * from starting another load until clearBanner resets it.
 */
package app.reader.ad.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.baidu.searchbox.novelinterface.NovelAPIDelegate;
import com.baidu.searchbox.novelinterface.info.NovelInfo;
import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;
import com.example.novelaarmerge.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.reader.ad.AdLoader;
import app.reader.sdk.ad.session.AdSession;
import app.common.util.ReaderUtility;
import core.lib.novel.api.delegate.AdDelegateHolder;
import app.reader.policy.AdPolicy;
import app.common.pref.PreferenceReader;
import app.page.index.PageIndexUtil;
import app.reader.session.ReaderSession;
import app.reader.page.widget.InterstitialAdHost;
import app.reader.page.model.BookPages;
import app.reader.page.model.ItemData;
import app.reader.page.model.ItemState;
import app.reader.view.page.PageDirection;

public class BannerAdManager extends BaseAdController {
    /**
     * Set by getInstance and nulled by clearBanner, after which the next getInstance builds a new
     * manager.
     */
    public static BannerAdManager instance;
    /**
     * Shared by all managers, but replaced with a fresh false flag whenever a manager is
     * constructed.
     */
    public static AtomicBoolean loadingFlag;
    /**
     * Refresh period in seconds for every manager; zero or less makes scheduleRefresh schedule
     * nothing.
     */
    public static int refreshSeconds;
    public volatile boolean needsRefresh;
    /**
     * Posted with a 500 ms delay by scheduleShow and removed from the view by clearBanner.
     */
    public Runnable refreshTask = new AdRefreshTask(this);
    public Runnable scheduledTask = new AdStepTask(this);

    public BannerAdManager() {
        loadingFlag = new AtomicBoolean(false);
    }

    /**
     * Double-checked creation: the outer test skips the lock once an instance exists, and the
     * inner one stops two threads that both saw null from each building one.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdManager.class) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Paints adBmp onto baseBmp in place along the widget's bottom edge and always returns
     * baseBmp. Nothing is drawn if either bitmap is null, the page cannot show or no widget
     * exists, and errors are printed rather than thrown.
     */
    public static Bitmap drawBannerOnBitmap(Bitmap baseBmp, Bitmap adBmp, ItemData item) {
        Canvas canvas;
        try {
            if (baseBmp != null && adBmp != null && ReaderUtility.canShowPage(item)) {
                canvas = new Canvas(baseBmp);
                View view = ReaderUtility.getAndroidWidget();
                if (view == null) {
                    return baseBmp;
                }
                // E.g. a 1920-pixel widget and a 150-pixel banner put the banner's top edge at y =
                // 1770.
                int height = view.getHeight() - adBmp.getHeight();
                float top = height;
                // A zero-height banner is instead placed the title bar height above the bottom.
                if (adBmp.getHeight() == 0) {
                    top = height - ReaderUtility.getTitleBarHeight();
                }
                canvas.drawBitmap(adBmp, 0.0f, top, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return baseBmp;
    }

    public Bitmap applyAdToBitmap(Bitmap baseBmp, PageDirection offset) {
        BookPages book = ReaderUtility.getBookController();
        if (book == null) {
            return baseBmp;
        }
        ItemData item = book.getPage(offset);
        if (item == null || item.locked) {
            return baseBmp;
        }
        if (!isAdAllowed(item)) {
            return baseBmp;
        }
        return baseBmp;
    }

    /**
     * Makes sure the container, which must be a ViewGroup, holds a full-size placeholder image
     * tagged default_ad, adding it on first use, and returns the container.
     */
    public final ViewGroup getDefaultAdView(View container) {
        if (container == null) {
            return null;
        }
        ViewGroup parent = (ViewGroup) container;
        View target = parent.findViewWithTag("default_ad");
        if (target == null) {
            NovelContainerImageView imageView = new NovelContainerImageView(container.getContext());
            target = imageView;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.bdreader_sdk_ad_bottom_default);
            imageView.setTag("default_ad");
            parent.addView(target, params);
        }
        int childCount = parent.getChildCount();
        // Index 0 is left alone; from index 1 on, the placeholder is hidden and every other child
        // shown, so children [A, placeholder, B] end as A untouched, placeholder gone, B visible.
        for (int index = 1; index < childCount; index++) {
            View childAt = parent.getChildAt(index);
            childAt.setVisibility(target == childAt ? View.GONE : View.VISIBLE);
        }
        return parent;
    }

    /**
     * The view is stored first because the request, the fallback and isAdAllowed all read it. Once
     * shouldShowAd holds, a current page that can show gets mode 0, plus a load when value is
     * non-empty, and otherwise mode 3.
     */
    public void bindBannerView(View adView, String value) {
        this.adView = adView;
        requestBannerAd();
        scheduleRefresh();
        attachDefaultAd();
        if (shouldShowAd()) {
            if (ReaderUtility.canShowPage(ReaderUtility.getCurrentChapter())) {
                dispatchAdState(0);
                if (!TextUtils.isEmpty(value)) {
                    loadBannerAd();
                }
            } else {
                dispatchAdState(3);
            }
        }
        ZLAndroidWidget app = ReaderUtility.getAndroidWidget();
        if (app != null && AdManager.getInstance().requestAd(false)) {
            app.c(true);
        }
    }

    /**
     * True only when a page exists in that direction and its loaded flag is set.
     */
    public boolean isPageAdReady(PageDirection requested) {
        BookPages book = ReaderUtility.getBookController();
        if (book == null) {
            return false;
        }
        ItemData item = book.getPage(requested);
        boolean readyFlag = false;
        if (item != null) {
            readyFlag = item.loaded;
        }
        return readyFlag;
    }

    /**
     * Returns 0 when the page at offset and its neighbour in the travel direction both allow an
     * ad, 2 when they do not and the neighbour has no pages, else 1, including for a missing book
     * or page. With AdManager's adPosition at 0, the current side uses AdManager.isAdAllowed and
     * the neighbour counts as allowed. Otherwise each side uses its loaded flag, with the
     * neighbour switching to AdManager.isAdAllowed on chapters where shouldTriggerAd fires.
     */
    public int resolveAdStatus(PageDirection offset, boolean forward) {
        BookPages book = ReaderUtility.getBookController();
        boolean currentAllowed;
        if (book == null) {
            return 1;
        }
        ItemData item = book.getPage(offset);
        if (item != null) {
            boolean hasManagedAd;
            if (AdManager.getInstance().adPosition == 0) {
                hasManagedAd = true;
            } else {
                hasManagedAd = false;
            }
            if (hasManagedAd) {
                currentAllowed = AdManager.getInstance().isAdAllowed();
            } else {
                currentAllowed = item.loaded;
            }
            if (forward) {
                ItemData adjacent = book.getPage(PageDirection.next);
                if (adjacent != null) {
                    boolean adjacentAllowed = true;
                    if (!hasManagedAd) {
                        adjacentAllowed = ReaderUtility.shouldTriggerAd(adjacent.chapterIndex, AdManager.getInstance().getReadCount(), false) ? AdManager.getInstance().isAdAllowed() : adjacent.loaded;
                    }
                    if (currentAllowed && adjacentAllowed) {
                        return 0;
                    }
                    // E.g. moving forward with the current page loaded and an unloaded,
                    // non-triggering next page gives 2 if that page's pageCount is 0, else 1.
                    if (adjacent.pageCount == 0) {
                        return 2;
                    }
                }
            } else {
                ItemData adjacent = book.getPage(PageDirection.previous);
                if (adjacent != null) {
                    boolean adjacentAllowed = true;
                    if (!hasManagedAd) {
                        adjacentAllowed = ReaderUtility.shouldTriggerAd(adjacent.chapterIndex, AdManager.getInstance().getReadCount(), false) ? AdManager.getInstance().isAdAllowed() : adjacent.loaded;
                    }
                    if (currentAllowed && adjacentAllowed) {
                        return 0;
                    }
                    if (adjacent.pageCount == 0) {
                        return 2;
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Asks the delegate for a banner view, passing book and chapter names, id, read time and extra
     * params, with the default-ad container as parent. Off the main thread a BannerRequestTask is
     * posted to the banner view instead, and nothing happens if there is no view.
     */
    public final void requestBannerAd() {
        // 不在主线程时，切到主线程执行
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            if (adView != null) {
                adView.post(new BannerRequestTask(this));
            }
        } else {
            NovelAPIDelegate delegate = AdDelegateHolder.delegate;
            NovelInfo bookInfo = ReaderUtility.getReaderSettings();
            if (delegate != null && bookInfo != null) {
                NovelInfo info = new NovelInfo();
                info.setNovelName(bookInfo.novelName);
                info.setChapterName(bookInfo.chapterName);
                info.setNovelId(bookInfo.novelId);
                info.setReaderDuration(ReaderUtility.getReadSeconds());
                info.setExtInfo(ReaderUtility.getParams());
                // Runs before the policy check, so the placeholder is added even if the request is
                // then skipped.
                ViewGroup defaultParent = getDefaultAdView(this.adView);
                // Allowed unless an ad callback and a current page exist; in that case AdPolicy
                // judges the preference stored under the book id.
                boolean allowed = true;
                AdCallback callback = AdManager.getInstance().listener;
                BookPages book = ReaderUtility.getBookController();
                if (callback != null && book != null && book.getCurrentPage() != null) {
                    String key = PreferenceReader.readPref(book.getCurrentPage().bookId, "");
                    NovelCoreReaderManagerCallbackImpl.ReaderAdCallback readerCallback = (NovelCoreReaderManagerCallbackImpl.ReaderAdCallback) callback;
                    allowed = AdPolicy.isAllowed(key);
                }
                if (allowed) {
                    delegate.onRequestBannerAdView(defaultParent, info);
                }
            }
        }
    }

    /**
     * True only when the loader exists and has not loaded this chapter's index, the legal banner
     * is permitted, the chapter's page interval is positive, the item is unlocked and loaded, its
     * state is Ready, AD or Failed_Data, and a banner view exists. On chapters where
     * shouldTriggerAd fires, a logged-out session also needs AdManager's approval.
     */
    public final boolean isAdAllowed(ItemData item) {
        AdLoader jsBridge = ReaderUtility.getJsBridge();
        boolean chapterNotLoaded = true;
        if (jsBridge == null || jsBridge.isLoaded(PageIndexUtil.lookup(item.chapterIndex))) {
            chapterNotLoaded = false;
        }
        if (!chapterNotLoaded) {
            return false;
        }
        if (!ReaderUtility.canShowLegalBanner()) {
            return false;
        }

        int chapterAdCount = ReaderUtility.getPageInterval(item.chapterIndex);
        int index = item.chapterIndex;
        AdLoader jsBridge2 = ReaderUtility.getJsBridge();
        if (jsBridge2 != null && !jsBridge2.isLoaded(PageIndexUtil.lookup(index))) {
            ReaderUtility.getToolbarHeight();
        }

        long currentReadCount = AdManager.getInstance().getReadCount();
        boolean triggersAd = ReaderUtility.shouldTriggerAd(item.chapterIndex, currentReadCount, false);
        if (item.state != ItemState.Preparing && item.state != ItemState.Failed_Login && item.state != ItemState.Failed_Pay) {
            if (triggersAd) {
                ReaderSession session = AdSession.session;
                if (session != null && !session.isLoggedIn() && !AdManager.getInstance().isAdAllowed()) {
                    return false;
                }
            }

            if (item.locked) {
                return false;
            }
            if (!item.loaded) {
                return false;
            }
            if (chapterNotLoaded && chapterAdCount > 0 && ((item.state == ItemState.Ready || item.state == ItemState.AD || item.state == ItemState.Failed_Data) && adView != null)) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public int dispatchAdState(int preferredMode) {
        FBReader fbReader = ReaderUtility.getFBReader();
        if (fbReader == null || !fbReader.ya()) {
            return adPosition;
        }
        if (preferredMode == 0) {
            if (InterstitialAdHost.isShowing() && ReaderUtility.canShowLegalBanner() || shouldShowAd()) {
                clearBannerState();
                AtomicBoolean flag = loadingFlag;
                if (flag == null || !flag.get()) {
                    loadBannerAd();
                }
            }
        } else if (preferredMode == 3) {
            // A freezeState of "1" returns early, leaving both the view and adPosition unchanged.
            String freezeState = ReaderUtility.getBridgeValue("freezeState");
            if (TextUtils.equals("1", freezeState)) {
                return adPosition;
            }
            // The hide task is posted only when the position is not already hidden, yet mode 3 is
            // stored either way.
            if (!isPositionHidden()) {
                FBReader reader = ReaderUtility.getFBReader();
                if (reader != null) {
                    reader.runOnUiThread(new AdHideViewTask(this, reader));
                }
            }
            setAdMode(3);
        }
        return adPosition;
    }

    public final void setAdMode(int preferredMode) {
        adPosition = preferredMode;
    }

    /**
     * Applies to every manager, but only takes effect at the next scheduleRefresh.
     */
    public void setRefreshSeconds(int seconds) {
        refreshSeconds = seconds;
        needsRefresh = true;
    }

    /**
     * Synchronized so concurrent callers take turns; without a loader it returns before touching
     * the flag.
     */
    public final synchronized void loadBannerAd() {
        // 此处申请广告
        AdLoader jsBridge = ReaderUtility.getJsBridge();
        if (jsBridge == null) {
            return;
        }
        loadingFlag.set(true);
        jsBridge.load("banner");
    }

    /**
     * Runs refreshTask on the banner view after 500 ms; without a view nothing is queued.
     */
    public void scheduleShow() {
        Runnable task = refreshTask;
        if (task != null) {
            View view = adView;
            if (view != null) {
                view.postDelayed(task, 500L);
            }
        }
    }

    /**
     * Picks mode 0 or 3 and dispatches it. It returns early, keeping the current state, when the
     * banner is allowed and isPositionFirst holds, or when the chapter is Preparing, Failed_Login
     * or Failed_Pay. Other showable pages without a banner, and pages that cannot show, get mode
     * 3.
     */
    public void refreshAd() {
        int adState = 0;
        if (ReaderUtility.canShowPage(ReaderUtility.getCurrentChapter())) {
            if (shouldShowAd()) {
                if (isPositionFirst()) {
                    return;
                }
            } else {
                ItemData chapter = ReaderUtility.getCurrentChapter();
                if (chapter.state == ItemState.Preparing || chapter.state == ItemState.Failed_Login || chapter.state == ItemState.Failed_Pay) {
                    return;
                }
                adState = 3;
            }
        } else {
            adState = 3;
        }
        dispatchAdState(adState);
    }

    /**
     * Creates the banner view from the loader if none exists, then paints the held banner bitmap
     * onto AdManager's bitmap when AdManager allows it. Returns whether a banner bitmap is held,
     * or false early when there is no reader or its ca() is null.
     */
    public boolean attachDefaultAd() {
        FBReader reader = ReaderUtility.getFBReader();
        if (reader == null) {
            return false;
        }
        if (reader.ca() == null) {
            return false;
        }
        try {
            if (adView == null) {
                AdLoader jsBridge = ReaderUtility.getJsBridge();
                if (jsBridge != null) {
                    View view = jsBridge.createView(true);
                    if (view != null) {
                        adView = view;
                    }
                }
            }
            if (AdManager.getInstance().isAdAllowed()) {
                drawBannerOnBitmap(AdManager.getInstance().getBitmap(), adBitmap, ReaderUtility.getCurrentChapter());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return adBitmap != null;
    }

    public boolean shouldShowAd() {
        ItemData currentChapter = ReaderUtility.getCurrentChapter();
        if (currentChapter == null) {
            return false;
        }
        return isAdAllowed(currentChapter);
    }

    /**
     * Repeats the painting step of attachDefaultAd without creating a view.
     */
    public void reattachAd() {
        if (AdManager.getInstance().isAdAllowed()) {
            drawBannerOnBitmap(AdManager.getInstance().getBitmap(), adBitmap, ReaderUtility.getCurrentChapter());
        }
    }

    public void clearBannerState() {
        FBReader reader = ReaderUtility.getFBReader();
        if (reader == null) {
            return;
        }
        reader.runOnUiThread(new AdAttachViewTask(this, reader));
    }

    /**
     * Clears needsRefresh and, given a controller and a positive period, schedules scheduledTask
     * once; 15 seconds become a 15000 ms delay.
     */
    public void scheduleRefresh() {
        needsRefresh = false;
        ReaderSession controller = ReaderUtility.getReaderController();
        if (controller != null) {
            int seconds = refreshSeconds;
            if (seconds > 0) {
                controller.schedule(scheduledTask, seconds * 1000);
            }
        }
    }

    /**
     * Drops this manager's bitmap. On the shared instance it cancels the pending refreshTask and
     * detaches the view, then nulls the instance so getInstance builds a new one, and finally
     * resets the loading flag.
     */
    public void clearBanner() {
        adBitmap = null;
        BannerAdManager manager = instance;
        if (manager != null) {
            View view = manager.adView;
            if (view != null) {
                view.removeCallbacks(manager.refreshTask);
                instance.adView = null;
            }
            instance = null;
        }
        AtomicBoolean flag = loadingFlag;
        if (flag != null) {
            flag.set(false);
        }
    }
}
