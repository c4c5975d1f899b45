/*
 * Declares the contract between the reader and the novel SDK: ad loading and ad views, reader
 * views and menus made by key, and the channels the reader uses to notify, send events and query
 * by key. The meaning of each key is up to the implementation; the interface fixes only argument
 * and return types.
 */
package app.reader.ad;

import android.content.Context;
import android.view.View;

import app.common.ChapterAuthInfo;
import app.common.RetryType;
import app.common.util.OfflineCheckCallback;
import app.novel.reader.core.BookInfo;

import com.baidu.searchbox.reader.view.ReaderMenu;

/**
 * The reader's plugin bridge (ReaderUtility.jsBridge, PluginRegistry2.adLoader): the novel SDK's
 * side of the reader. It loads ads by type, builds ad views for an action, and takes
 * impressions and page bindings; it makes the views the reader shows by key (the add-to-shelf
 * button, the more menu, the book recommends ...) and its menu, and hears the reader's notices
 * and events.
 */
public interface AdLoader {
    void load(String type);

    /**
     * Takes a chapter index, such as the one PageIndexUtil.lookup yields, and tells whether ads
     * are loaded for it.
     */
    boolean isLoaded(int chapterIndex);

    View createView(boolean banner);

    /** A view for an action, from its parameters (a key, or a JSON object). */
    View loadView(String action, Object params);

    void preload(Context context);

    /**
     * Reports that the ad of dataId was shown in adView.
     */
    void reportImpression(String dataId, View adView);

    /**
     * Ties an ad view to the page with pageId.
     */
    void bindPageView(String pageId, View adView);

    /** The ads follow the reader's day or night theme. */
    void setNightMode(boolean nightMode);

    /** Loads the reader's ads for the book (-1 for none), with the chapter's extra when given. */
    void loadAd(long bookId, boolean force);

    /**
     * The two-argument form carries no extra.
     */
    void loadAd(long bookId, boolean force, String extra);

    /** The menu items of the reader's action bar for the book. */
    ReaderMenu createReaderMenu(BookInfo bookInfo);

    /** A view the reader shows, by key, made for the value (a book, a cover url ...). */
    View createView(String key, Object value);

    /** A view by key, placed at the anchor (the more menu ...). */
    View getView(String key, Object anchor);

    /** Hears a notice of the reader (the more menu dismissed, a comment badge ...). */
    void post(String key, Object value);

    /**
     * Like post and invoke, these pass a key and a value whose type depends on the key.
     */
    void sendNotice(String key, Object value);

    void sendEvent(String key, Object value);

    /** Answers a query of the reader by key. */
    Object invoke(String key, Object value);

    /**
     * Whether offline reading of the given type is barred for the book.
     */
    boolean isOfflineForbidden(int type, BookInfo bookInfo);

    /**
     * The answer comes later through the callback, not as a return value.
     */
    void queryOfflineState(String bookId, OfflineCheckCallback callback);

    /** A horizontal swipe of the lite reader; true when it was taken. */
    boolean handleSwipe(float dx, float dy);

    /** What the retry button of a page the user may not read does: log in, or pay. */
    View.OnClickListener createClickListener(Context context, RetryType type, BookInfo bookInfo, ChapterAuthInfo authInfo);
}
