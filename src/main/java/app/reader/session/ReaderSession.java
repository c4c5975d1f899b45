package app.reader.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.geometerplus.fbreader.book.Book;

import app.reader.sdk.ad.session.AdSession;
import novel.core.app.config.AppConfig;

/**
 * The open reading session: its context and book, the account state, and the reader's timer.
 */
public class ReaderSession {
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

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppConfig.getLoginId());
    }

    /** Runs the task once after the delay; a pending run of the same task is replaced. */
    public void schedule(Runnable task, int delayMillis) {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }
}
