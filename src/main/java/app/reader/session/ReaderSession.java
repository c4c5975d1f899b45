package app.reader.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.geometerplus.fbreader.book.Book;

import app.common.util.ReaderUtility;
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
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The current session (AdSession.session), or an idle one while no book is open. */
    public static ReaderSession getInstance() {
        ReaderSession session = AdSession.session;
        return session != null ? session : new ReaderSession();
    }

    /** Ends the session if it was opened from that context: drops its book, context and timer. */
    public void close(Context from) {
        if (context != from) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        context = null;
        book = null;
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

    public String getThemeName() {
        return NightModeUtils.isNightMode() ? "night" : "day";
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

    /** Runs the task once after the delay; a pending run of the same task is replaced. */
    public void schedule(Runnable task, int delayMillis) {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }
}
