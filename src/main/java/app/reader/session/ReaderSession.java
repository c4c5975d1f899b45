/*
 * Holds the state of one open book: its context and Book, the page model, the voice task,
 * bookmarks, theme times and margins, plus a main-thread Handler for delayed tasks. getInstance
 * reads the shared AdSession slot, and close clears that slot only while this session is still in
 * it. Bookmarks live in a private preferences file keyed by novel id, and bookmarked caches the
 * last check. Page queries go through pages and return neutral defaults while it is null.
 */
package app.reader.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.geometerplus.fbreader.book.Book;

import java.util.HashSet;
import java.util.Set;

import app.common.ChapterAuthInfo;
import app.common.util.ReaderUtility;
import app.novel.sdk.reader.view.NovelLog;
import app.reader.control.VoiceTask;
import app.reader.page.model.BookPages;
import app.reader.page.model.ItemData;
import engine.core.book.model.chapter.ChapterCollection;
import app.novel.sdk.bridge.PayData;
import app.reader.sdk.ad.session.AdSession;
import engine.lib.view.control.base.ReaderScheduler;
import novel.sdk.core.model.BookInfo;
import novel.sdk.core.model.OperateData;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.core.app.config.AppConfig;

/**
 * The open reading session: its context and book, the account state, and the reader's timer.
 */
public class ReaderSession extends ReaderScheduler {
    public Context context;
    public Book book;
    /**
     * Bound to the main looper, so scheduled tasks always run on the UI thread, whatever thread
     * calls schedule.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The current session (AdSession.session), or an idle one while no book is open. */
    public static ReaderSession getInstance() {
        ReaderSession session = AdSession.session;
        // The fallback session is new on each call and never stored, so changes made to it are
        // lost on the next call.
        return session != null ? session : new ReaderSession();
    }

    /** Ends the session if it was opened from that context: drops its book, context and timer. */
    public void close(Context from) {
        // Compared by identity, so a close from another screen's context does nothing and the
        // session stays open.
        if (context != from) {
            return;
        }
        // Pending scheduled tasks are dropped first, so none of them runs against the cleared
        // book.
        handler.removeCallbacksAndMessages(null);
        context = null;
        book = null;
        // The shared slot is cleared only if it still points here, so a newer session installed
        // meanwhile survives.
        if (AdSession.session == this) {
            AdSession.session = null;
        }
    }

    /** A time of day, in milliseconds after midnight. */
    public static class TimeOfDay {
        public final long millis;

        public TimeOfDay(long millis) {
            this.millis = millis;
        }

        public long getMillis() {
            return millis;
        }
    }

    /** When the day theme and the night theme start, for the automatic switch. */
    public TimeOfDay dayStart = new TimeOfDay(6 * 3600000L);
    /**
     * 22 * 3600000 ms is 79,200,000, so night starts at 22:00; dayStart's 6 hours give 21,600,000,
     * which is 06:00.
     */
    public TimeOfDay nightStart = new TimeOfDay(22 * 3600000L);
    /** The book now read, and the operation it was opened from. */
    public BookInfo currentBook;
    public OperateData operateData;
    /** The chapter now read, as the pay views take it. */
    public PayData currentChapter;

    public void setDayMode() {
        NightModeUtils.setNightMode(false);
    }

    public void setNightMode() {
        NightModeUtils.setNightMode(true);
    }

    /** The reader's colour profile: "defaultDark" at night, "defaultLight" by day. */
    public String getThemeName() {
        // The profile follows the global night-mode flag, not the start times above.
        return NightModeUtils.isNightMode() ? "defaultDark" : "defaultLight";
    }

    public String getTheme() {
        return getThemeName();
    }

    public int getBackgroundColor() {
        return ReaderUtility.getThemeBackgroundColor(context);
    }

    public OperateData getOperateData() {
        return operateData;
    }

    public PayData getCurrentChapter() {
        return currentChapter;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppConfig.getLoginId());
    }

    /** The open book's pages, and the reading-aloud task and the page it reads. */
    public BookPages pages;
    public VoiceTask voiceTask;
    /**
     * Starts at -1, below any valid index.
     */
    public int voiceTaskIndex = -1;
    public ReaderState state;
    /** The book's comment count and comment page, as the server gave them. */
    public String commentCount = "";
    public String commandUrl = "";
    /** The page margins. */
    public final Margin widthSource = new Margin();
    public final Margin heightSource = new Margin();
    /**
     * Cached result of refreshBookmarkState; moving to another page does not update it until that
     * method runs again.
     */
    boolean bookmarked;

    /** A margin of the page, in pixels. */
    public static class Margin {
        public int size;

        public int getSize() {
            return size;
        }
    }

    public boolean isBookOpen() {
        return book != null && pages != null;
    }

    public BookPages getBookPages() {
        return pages;
    }

    public ChapterCollection getChapterCollection() {
        // Returns null when there are no pages or no chapter data yet, instead of throwing.
        return pages == null || pages.chapterData == null ? null : pages.chapterData.catalog;
    }

    /** The chapter being read. */
    public int getCurrentIndex() {
        return pages == null ? 0 : pages.chapterIndex;
    }

    public ChapterAuthInfo getCurrentAuthInfo() {
        ChapterAuthInfo info = pages == null || pages.chapterData == null ? null : pages.chapterData.getAuthInfo(getCurrentIndex());
        // Fallback order: the chapter's own entry, then the chapter data's defaultAuthInfo, and a
        // new ChapterAuthInfo only when there are no pages or no chapter data.
        return info != null ? info : pages == null || pages.chapterData == null ? new ChapterAuthInfo() : pages.chapterData.defaultAuthInfo;
    }

    public void gotoPosition(int chapterIndex, int pageIndex) {
        if (pages != null) {
            pages.gotoPosition(chapterIndex, pageIndex);
        }
    }

    public void setState(ReaderState state) {
        this.state = state;
    }

    /** The book's bookmarks, as "chapter:page", kept by book id in the reader's preferences. */
    Set<String> bookmarks() {
        // A new HashSet is built, so edits to it never touch the set the preferences returned, and
        // a book with no entry yields an empty set. Callers must check context and book first.
        return new HashSet<>(context.getSharedPreferences("NOVEL_SP_BOOKMARK", Context.MODE_PRIVATE)
                .getStringSet(book.getNovelId(), new HashSet<String>()));
    }

    String currentMark() {
        ItemData page = pages == null ? null : pages.getCurrentPage();
        // A mark is the chapter index and page index joined by a colon; chapter 3, page 12 gives
        // "3:12". Returns null when there is no current page.
        return page == null ? null : page.chapterIndex + ":" + page.pageIndex;
    }

    /** Whether the current page has a bookmark, as refreshBookmarkState last found. */
    public boolean isBookmarked() {
        return bookmarked;
    }

    public void refreshBookmarkState() {
        // The null checks come first, so without a context or book the answer is false and
        // bookmarks() is never reached.
        bookmarked = context != null && book != null && bookmarks().contains(currentMark());
    }

    public void onBookmarkAdded() {
        NovelLog.log("ReaderSession", "bookmark icon: add");
    }

    public void onBookmarkRemoved() {
        NovelLog.log("ReaderSession", "bookmark icon: remove");
    }

    /** Adds a bookmark at the current page, or removes the one there. */
    public void commitBookmarkChange() {
        String mark = currentMark();
        if (context == null || book == null || mark == null) {
            return;
        }
        Set<String> marks = bookmarks();
        // Toggle: remove succeeds when the page was already marked; otherwise the mark is added.
        if (!marks.remove(mark)) {
            marks.add(mark);
        }
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the refresh below already sees the edit.
        context.getSharedPreferences("NOVEL_SP_BOOKMARK", Context.MODE_PRIVATE).edit().putStringSet(book.getNovelId(), marks).apply();
        refreshBookmarkState();
    }

    /** Runs the task once after the delay; a pending run of the same task is replaced. */
    public void schedule(Runnable task, int delayMillis) {
        // Removing first means that calling schedule again before the delay ends restarts the
        // wait, so the task does not run twice.
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }
}
