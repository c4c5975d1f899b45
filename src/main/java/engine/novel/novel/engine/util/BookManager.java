/*
 * The single instance reaches the reader through static holders: AdSession.session for the book
 * and pages, and ReaderUtility.getFBReader for the screen. Each method quietly does nothing when
 * its holder is empty. requestChapters is a concurrent map, so several threads can read and write
 * it.
 */
package engine.novel.novel.engine.util;

import org.geometerplus.android.fbreader.FBReader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.common.util.ReaderUtility;
import app.novel.reader.core.BookInfo;
import app.reader.sdk.ad.session.AdSession;
import app.reader.session.ReaderSession;
import app.reader.tts.voice.core.model.ChapterData;
import app.tts.voice.chapter.ReaderRefreshTask;

/** The book open in the reader: its info, loading it again, and its chapters read aloud by request id. */
public class BookManager {
    static final BookManager instance = new BookManager();
    public final Map<String, ChapterData> requestChapters = new ConcurrentHashMap<>();

    public static BookManager getInstance() {
        return instance;
    }

    public BookInfo getCurrentBookInfo() {
        ReaderSession session = AdSession.session;
        // Without a session or a book an empty BookInfo comes back instead of null, so callers
        // need no null check.
        return session == null || session.book == null ? new BookInfo() : session.book.createBookInfo();
    }

    /** The reader lays its pages out anew and draws them. */
    public void resetAndRepaint() {
        FBReader reader = ReaderUtility.getFBReader();
        if (reader != null) {
            // The refresh task is posted to the UI thread, since layout and drawing must happen
            // there.
            reader.runOnUiThread(new ReaderRefreshTask(null, reader));
        }
    }

    public void closeReader() {
        FBReader reader = ReaderUtility.getFBReader();
        if (reader != null) {
            // finish only ends the reader activity; nothing else is released here.
            reader.finish();
        }
    }

    public void reloadBook() {
        ReaderSession session = AdSession.session;
        if (session != null && session.pages != null) {
            // Without a session or its pages nothing is reloaded.
            session.pages.reload();
        }
    }
}
