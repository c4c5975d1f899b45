/*
 * Every factory builds a fresh instance over the app's private "novel_plugin_status" preferences,
 * so instances share data only through those preferences and the statics. getReadingParams reads
 * the reader's current page and remembers its chapter in a static field that reload clears.
 * install queues the book's database save on TaskExecutor and marks the gid's status at once.
 * invoke reaches ReaderPluginApi by reflection.
 */
package novel.sdk.core.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import com.baidu.searchbox.reader.ReaderPluginApi;

import app.reader.ad.AdLoader;

import app.download.db.BookInfoManager;
import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.core.book.BookItem;
import novel.reader.platform.thread.pool.TaskExecutor;
import novel.sdk.core.book.BookUtils;

/**
 * Reader plugin state of each book, kept by gid in the "novel_plugin_status" preferences, and
 * the plugin's side of the reader (adLoader).
 */
public class PluginRegistry2 {
    /**
     * Opened through the application context, so an instance does not hold on to an activity.
     */
    public final SharedPreferences prefs;

    /** The novel SDK's side of the reader, set when the SDK starts. */
    public static volatile AdLoader adLoader;
    /** Whether the voice-read plugin is there. */
    public static volatile boolean available;

    /** The reader's theme: 2 at night, 1 by day. */
    public final int mode = novel.sdk.core.theme.night.NightModeUtils.isNightMode() ? 2 : 1;

    public PluginRegistry2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("novel_plugin_status", Context.MODE_PRIVATE);
    }

    /**
     * Like from, getInstance, get and forContext, this returns a new instance on every call;
     * nothing is cached.
     */
    public static PluginRegistry2 getInfo(Context context) {
        return new PluginRegistry2(context);
    }

    public static PluginRegistry2 from(Context context) {
        return new PluginRegistry2(context);
    }

    public static PluginRegistry2 getInstance(Context context) {
        return new PluginRegistry2(context);
    }

    public static PluginRegistry2 get(Context context) {
        return new PluginRegistry2(context);
    }

    /**
     * Static, so it is shared by every instance. It holds the chapter last returned by
     * getReadingParams and is null at first and after reload.
     */
    static String lastChapterId;

    /**
     * Where the reader stands, for its danmu: the book (gid), the chapter (cid), the current page's
     * text offsets in it (si, ei), and whether the chapter changed since last asked (clearDanmu).
     */
    public JSONObject getReadingParams() {
        // Any missing link (no controller, no current page, or an empty chapter id) ends in null
        // and leaves lastChapterId unchanged.
        app.reader.page.model.BookPages pages = app.common.util.ReaderUtility.getBookController();
        app.reader.page.model.ItemData page = pages == null ? null : pages.getCurrentPage();
        if (page == null || page.chapterId == null || page.chapterId.isEmpty()) {
            return null;
        }
        JSONObject params = new JSONObject();
        try {
            // clearDanmu compares with the chapter last returned. Asking twice in chapter A gives
            // true, then false; moving to chapter B gives true again.
            params.put("gid", page.bookId).put("cid", page.chapterId).put("si", page.text)
                    .put("ei", page.text + page.content.length()).put("clearDanmu", !page.chapterId.equals(lastChapterId));
        } catch (org.json.JSONException e) {
            return null;
        }
        // Stored only after the JSON is built, so a failed call does not use up the chapter change
        // and the next call still reports it as new.
        lastChapterId = page.chapterId;
        return params;
    }

    /** The danmu are loaded anew: the next reading params clear the old ones. */
    public void reload() {
        // Only the static marker is cleared, so the next getReadingParams sets clearDanmu true
        // even within the same chapter.
        lastChapterId = null;
    }

    /** Whether the reader is in its day theme. */
    public boolean isDayMode() {
        return !novel.sdk.core.theme.night.NightModeUtils.isNightMode();
    }

    /** A second tap right after another is not taken. */
    public boolean isClickBlocked() {
        // ReaderUtility.isThrottled makes the decision; true means the caller drops the tap.
        return app.common.util.ReaderUtility.isThrottled(500);
    }

    public static PluginRegistry2 forContext(Context context) {
        return new PluginRegistry2(context);
    }

    /**
     * Puts the book on the shelf: its row is written with the item's details (added, or updated
     * when it is there) after the database's writes queued before, and its status becomes 1.
     */
    public void install(Context context, BookItem item, final boolean hintDownload) {
        // The item's fields are copied on the calling thread, so the queued task reads only this
        // BookDetailInfo and never the item.
        final BookDetailInfo info = new BookDetailInfo();
        info.gid = BookUtils.parseLong(item.gid);
        info.bookName = item.name;
        info.bookType = item.type;
        info.bookFree = item.free;
        info.viewPosition = item.path;
        info.currentCid = item.cid;
        info.bookSrc = item.cpsrc;
        info.author = item.author;
        info.coverUrl = item.image;
        info.newChapter = item.newChapter;
        info.updateTime = item.updateTime;
        info.downloadInfo = item.downloadInfo;
        info.extra1 = item.extra;
        // The save runs later on TaskExecutor under "novel_plugin_install". install returns before
        // it, so callers can't count on the row existing yet.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BookInfoManager.getInstance().saveNovel(info, true, hintDownload);
            }
        }, "novel_plugin_install");
        // The status is written at once, possibly before the queued save has run, and under the
        // item's gid string rather than the parsed long.
        setStatus(item.gid, 1);
    }

    /** Calls the reader plugin's API (ReaderPluginApi) by the method's name. */
    public Object invoke(String method, Object[] args) throws Exception {
        // Matches by name and parameter count only and takes the first hit in getMethods order; a
        // null args throws on args.length.
        for (java.lang.reflect.Method m : ReaderPluginApi.class.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // Runs on ReaderPluginApi.getInstance(). An exception thrown inside the plugin
                // method reaches the caller wrapped in InvocationTargetException.
                return m.invoke(ReaderPluginApi.getInstance(), args);
            }
        }
        // Reached only when no public method matches both the name and the argument count.
        throw new NoSuchMethodException(method);
    }

    public void setStatus(String gid, int status) {
        // Keyed by the gid string, so a later status for the same gid replaces the earlier one.
        // apply writes to disk in the background.
        prefs.edit().putInt(gid, status).apply();
    }
}
