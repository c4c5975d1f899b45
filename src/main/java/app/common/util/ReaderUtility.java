/*
 * A static hub between the reader and the novel SDK: volatile fields carry the open reader's
 * objects across threads, and helper methods read them to answer questions about the current book,
 * page, ads and device. Methods copy a volatile field into a local once before null-checking it,
 * so a concurrent clear cannot land between the check and the use. Two maps are shared under their
 * own locks: params holds recorded entrances, and bridgeValues holds the last message per type.
 * The ad helpers combine the host's page interval, AdManager's threshold and the reward-video
 * limit to decide when pages show ads.
 */
package app.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import android.graphics.drawable.Drawable;

import com.baidu.searchbox.novelinterface.info.NovelInfo;
import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;
import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;
import com.example.novelaarmerge.R;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.novel.reader.base.context.AppContext;
import app.novel.reader.ui.widget.toast.NovelToast;
import app.novel.sdk.reader.tts.player.PlayerController;
import app.reader.chapter.ChapterData;
import app.reader.chapter.ChapterItem;
import lib.reader.core.text.style.font.FontSizeManager;
import novel.sdk.core.business.service.config.storage.prefs.impl.PreferenceStore;
import app.reader.ad.AdLoader;
import app.reader.ad.overlay.AdManager;
import app.reader.ad.overlay.ChapterTailAd;
import app.reader.page.model.BookPages;
import app.reader.page.model.ItemData;
import app.reader.sdk.ad.session.AdSession;
import app.reader.session.ReaderSession;
import core.lib.novel.api.delegate.AdDelegateHolder;
import novel.ad.AdTimeManager;
import novel.sdk.core.theme.night.NightModeUtils;

/**
 * The open reader as the novel SDK sees it. The reader sets the fields when it opens a book
 * (activity, page widget, book controller, JS ad bridge, book info) and clears them when it closes.
 */
public class ReaderUtility {
    /** Entrance of the last opened book ("history", a media action ...). */
    public static String feedItemId;
    /** Ext info handed in by the host, sent with every ad request. */
    public static ExtInfoSource paramProvider;
    /** Pages between inside ads set by the host; 0 or less leaves AdManager's threshold. */
    public static int pageInterval;
    /** Chapters between inside ads while a sample interval is set; 0 or less means none. */
    public static int sampleInterval;
    /**
     * Volatile, so a set or clear made on one thread is seen by reads on other threads.
     */
    public static volatile FBReader fbReader;
    public static volatile ZLAndroidWidget androidWidget;
    public static volatile BookPages bookController;
    public static volatile AdLoader jsBridge;
    public static volatile View chapterEndCommentView;
    public static volatile boolean voicePlaying;
    /** The page a switch (a catalogue's chapter) went to, until it is cleared. */
    public static volatile ItemData targetPosition;
    /** Milliseconds before the slow-loading hint; below 0 for none. */
    public static int loadingDelay = 1000;
    /** 2 or 3 while the current chapter is taken off sale. */
    public static volatile int soldOutState;
    public static volatile long readSeconds;
    /** Entrances recorded per book id, and the last message sent to the bridge per type. */
    public static final Map<String, String> params = new HashMap<>();
    public static final Map<String, String> bridgeValues = new HashMap<>();

    /**
     * Synchronized on params itself, the same lock that getParams uses, so a put never races a
     * copy.
     */
    public static void putParam(String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
    }

    /** A fresh map: the host's ext info plus the recorded entrances. */
    public static Map<String, String> getParams() {
        HashMap<String, String> result = new HashMap<>();
        if (paramProvider != null) {
            // The host's values go in first, so a recorded entry with the same key overrides the
            // host's value for that key.
            result.putAll(paramProvider.getExtInfo());
        }
        synchronized (params) {
            result.putAll(params);
        }
        return result;
    }

    /**
     * Sends a message of a type to the reader bridge; returns the value the type held before. A
     * message to the listening player (NOVEL_MSG_*) gets the player's answer.
     */
    public static String getBridgeString(String type, String content) {
        // type must not be null. Player messages are answered by the player and never stored, so
        // getBridgeValue does not see them.
        if (type.startsWith("NOVEL_MSG")) {
            return PlayerController.getInstance().onReaderMessage(type, content);
        }
        synchronized (bridgeValues) {
            // Map.put returns the previous content, which is null the first time a type is sent.
            return bridgeValues.put(type, content);
        }
    }

    public static String getBridgeValue(String type) {
        synchronized (bridgeValues) {
            return bridgeValues.get(type);
        }
    }

    public static FBReader getFBReader() {
        return fbReader;
    }

    public static ZLAndroidWidget getAndroidWidget() {
        return androidWidget;
    }

    public static BookPages getBookController() {
        return bookController;
    }

    public static AdLoader getJsBridge() {
        return jsBridge;
    }

    /** The open book as the host's ad delegate takes it: its id, name and current chapter; null while none is open. */
    public static NovelInfo getReaderSettings() {
        // Read once into a local so that the checks and the reads below all see the same reader.
        FBReader reader = fbReader;
        if (reader == null || reader.book == null) {
            return null;
        }
        NovelInfo info = new NovelInfo();
        info.novelId = reader.book.getNovelId();
        info.novelName = reader.book.title;
        ItemData page = getCurrentChapter();
        // With no current page, chapterName stays null while the id and the book name are still
        // set.
        ChapterItem chapter = page == null ? null : getChapterAt(page.chapterIndex);
        info.chapterName = chapter == null ? null : chapter.title;
        return info;
    }

    public static ReaderSession getReaderController() {
        return AdSession.session;
    }

    public static View getChapterEndCommentView() {
        return chapterEndCommentView;
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    /** The reader takes no touches while a new inside ad guards itself (AdFrequencyGate.guardTouch). */
    public static boolean isFrozen() {
        return !app.reader.ad.overlay.AdFrequencyGate.touchEnabled;
    }

    /**
     * Both the activity and the page controller must be set; either one alone counts as not ready.
     */
    public static boolean isReaderReady() {
        return fbReader != null && bookController != null;
    }

    public static void setTargetPosition(ItemData position) {
        targetPosition = position;
    }

    public static boolean isVoiceReading() {
        return voicePlaying;
    }

    /** Whether a turn that way may move the pages: not while the inside ad holds the page. */
    public static boolean canShowAdNow(boolean forward) {
        return !AdManager.getInstance().isPositionFirst();
    }

    /** Renders the inside ad's view for the coming page, when there is a view and no image yet. */
    public static void prepareInsideAd() {
        AdManager manager = AdManager.getInstance();
        // Rendering only when there is no bitmap yet keeps repeated calls from redrawing the same
        // ad.
        if (manager.adView != null && manager.adBitmap == null) {
            manager.loadBitmap();
        }
    }

    /** A page was turned by auto scroll: the chapter-tail ad hears it. */
    public static void notifyPrevPage() {
        // A local copy of the volatile controller, as in getReaderSettings.
        BookPages pages = bookController;
        if (pages != null) {
            ChapterTailAd.getInstance().onPageTurned(pages.getPreviousPage(), pages.getCurrentPage());
        }
    }

    /** The SDK's drawable of that name; null when there is none. */
    public static Drawable getNovelResDrawable(String name) {
        Context context = getContext();
        // getIdentifier returns 0 for an unknown name, which becomes null here instead of an
        // exception from getDrawable.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    /** The number in the text; throws NumberFormatException when there is none. */
    public static long parseLong(String text) {
        // Surrounding spaces are allowed, e.g. " 42 " gives 42; a null text throws a
        // NullPointerException.
        return Long.parseLong(text.trim());
    }

    public static long lastActionMillis;

    /**
     * True when the last action was less than that long ago (a double tap); else the action
     * counts. Checks within the same moment (a click and the handler it runs) all pass.
     */
    public static synchronized boolean isThrottled(long millis) {
        // uptimeMillis does not jump when the wall clock is changed, so changing the time cannot
        // open or close the window.
        long now = android.os.SystemClock.uptimeMillis();
        // Example: last accepted at 1000, now 1300, millis 500: 300 is below 500, so the action is
        // throttled and lastActionMillis stays 1000, anchoring the window to the accepted action.
        // At 1600 the gap is 600, so the action passes and 1600 is stored. A reading at or before
        // the stored time also passes.
        if (now - lastActionMillis > 0 && now - lastActionMillis < millis) {
            return true;
        }
        lastActionMillis = now;
        return false;
    }

    public static boolean isDarkTheme() {
        return NightModeUtils.isNightMode();
    }

    public static boolean isReaderOpen() {
        return NovelCoreReaderManagerCallbackImpl.isReaderActive;
    }

    /** Whether the user has the danmu on (it is, until turned off). */
    public static boolean isDanmuUserOpen() {
        // Kept in the NOVEL_SP_HUDONG preference store; the value is true when it has never been
        // written.
        return PreferenceStore.get("NOVEL_SP_HUDONG").prefs.getBoolean("KEY_DANMU_IS_USER_OPEN", true);
    }

    public static void showToast(int resId) {
        NovelToast.makeText(getContext(), resId).show();
    }

    public static LiteReaderActivity getLiteReaderActivity() {
        return LiteReaderActivity.current;
    }

    /** A chapter of the book open in the lite reader, or else in the reader. */
    public static ChapterItem getChapterAt(int index) {
        LiteReaderActivity lite = getLiteReaderActivity();
        // The lite reader wins while one is current; only without it is the full reader's page
        // controller asked.
        ChapterData chapters = lite != null ? lite.chapterData : bookController != null ? bookController.chapterData : null;
        // Null when neither reader has chapter data or a catalogue.
        return chapters == null || chapters.catalog == null ? null : chapters.catalog.getChapter(index);
    }

    /** The height of a lite reader page: its text at the screen's width, under its title on a chapter's first page. */
    public static int getChapterTotalLength(ItemData item) {
        if (item == null) {
            return 0;
        }
        // Only a chapter's first page (pageIndex 0) measures its title too; other pages, and items
        // without a chapter, measure the content alone at the current font size.
        return ZLTextView.measure(item.pageIndex == 0 && item.chapter != null ? item.chapter.title : null, item.content,
                getContext().getResources().getDisplayMetrics().widthPixels, FontSizeManager.getInstance().getTextSize());
    }

    public static boolean isVoicePlaying() {
        return voicePlaying;
    }

    public static long getReadSeconds() {
        return readSeconds;
    }

    public static boolean isSampleTurn() {
        return sampleInterval > 0;
    }

    public static boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getThemeBackgroundColor(Context context) {
        // The day or night background colour, chosen by the night mode at each call.
        return context.getResources().getColor(NightModeUtils.isNightMode() ? R.color.reader_theme_bg_night : R.color.reader_theme_bg);
    }

    public static int getTitleBarHeight() {
        // status_bar_height is the platform's own dimen; when the lookup finds none (id 0), the
        // height is 0.
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getToolbarHeight() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.reader_toolbar_height);
    }

    public static ItemData getCurrentChapter() {
        BookPages pages = bookController;
        return pages == null ? null : pages.getCurrentPage();
    }

    /** The page id of an item: chapter index and page index. */
    public static String describeChapter(ItemData item) {
        // E.g. chapter 3, page 7 gives "3_7"; a null item gives an empty string.
        return item == null ? "" : item.chapterIndex + "_" + item.pageIndex;
    }

    public static String getChapterKey(int chapterIndex) {
        NovelInfo info = getReaderSettings();
        // Without an open book the id part is empty, e.g. chapter 5 gives "_5".
        return (info == null ? "" : info.novelId) + "_" + chapterIndex;
    }

    /** Pages of the item's chapter; 0 while the chapter is not laid out. */
    public static int getChapterLength(ItemData item) {
        return item == null ? 0 : item.pageCount;
    }

    /** The offset kept inside the item's content height. */
    public static int getClampedOffset(ItemData item, int offset) {
        // item must not be null. Example: with contentHeight 800, 950 becomes 800 and -20 becomes
        // 0; max is applied last, so a negative height gives 0.
        return Math.max(0, Math.min(offset, item.contentHeight));
    }

    /** A page shows ads once it is loaded and not locked behind login or pay. */
    public static boolean canShowPage(ItemData item) {
        // A null item counts as not showable.
        return item != null && item.loaded && !item.locked;
    }

    /** A banner may show only while the host has set a delegate that serves ads. */
    public static boolean canShowLegalBanner() {
        return AdDelegateHolder.delegate != null;
    }

    /** Pages between ads for a chapter: none before the book's first chapter. */
    public static int getPageInterval(int chapterIndex) {
        if (chapterIndex < 0) {
            return 0;
        }
        // The host's interval wins when it is above 0; otherwise AdManager.threshold applies, e.g.
        // host 0 and threshold 6 give 6.
        return pageInterval > 0 ? pageInterval : AdManager.threshold;
    }

    /** A chapter shows ads while it has an interval and no ad-free time a reward video earned lasts. */
    public static boolean isAdNeeded(int chapterIndex) {
        // Both must hold: a positive interval, and no active AdTimeManager limit for this chapter.
        return getPageInterval(chapterIndex) > 0 && !AdTimeManager.getInstance().checkLimit(chapterIndex);
    }

    /** True when the read count is a multiple of the chapter's interval (every N pages), or at once when forced. */
    public static boolean shouldTriggerAd(int chapterIndex, long readCount, boolean force) {
        int interval = getPageInterval(chapterIndex);
        // && binds before ||, so force alone is enough once the interval is above 0. Example: with
        // interval 5, readCount 10 gives true, 12 gives false, and 0 gives false unless forced.
        return interval > 0 && (force || readCount > 0 && readCount % interval == 0);
    }
}
