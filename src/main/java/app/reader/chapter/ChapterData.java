/*
 * Holds one book's chapter catalogue, texts and per-chapter access, and loads them on request.
 * When path is set, load reads the local file on a worker thread; otherwise it fetches the
 * catalogue once and then the chapter's text from the server. Either way, it always reports back
 * on the main thread. parseCatalog and loadText fill authInfos, isLocked and needsLogin read it,
 * and grant opens entries for the open book. The granted set is shared by all instances, so a
 * chapter granted once stays unlocked when any catalogue is parsed again in the same process.
 */
package app.reader.chapter;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.AuthStatus;
import app.common.ChapterAuthInfo;
import app.reader.page.model.PageInfo;
import novel.core.app.config.AppConfig;
import app.common.util.ReaderUtility;
import app.reader.page.model.BookPages;
import engine.core.book.model.chapter.ChapterCollection;
import novel.reader.platform.thread.pool.TaskExecutor;
import novel.sdk.reader.book.task.base.RequestCallback;

/**
 * A book's chapters: its catalogue and, as they are loaded, their texts and access. An online
 * book gets them from the novel server (actions "chapterlist" and "chapter"); a local txt book
 * from its file, cut at the lines that start a chapter ("第...章"), or as one chapter. loading is
 * set while a load runs; loadError tells the last load failed. A chapter the catalogue says is to
 * be bought is locked (its access NOT_PAY): its text is not loaded.
 */
public class ChapterData {
    /**
     * In multiline mode, ^ and $ match at each line. A heading is a line that, after leading
     * whitespace, starts with 第, then Arabic or Chinese numerals, then 章, 回 or 节; group 1 is that
     * line without the leading whitespace. For example, "  第12章 开始" gives "第12章 开始".
     */
    static final Pattern HEADING = Pattern.compile("(?m)^\\s*(第[0-9零一二三四五六七八九十百千]+[章回节].*)$");

    public final String gid;
    /**
     * A non-null path marks a local book: load then reads this file and never calls the server,
     * and switchSource leaves the book alone.
     */
    public final String path;
    /**
     * Set at the start of load and cleared on the main thread right before the listener is called.
     */
    public volatile boolean loading;
    public volatile boolean loadError;
    public ChapterCollection catalog;
    /** The book as the catalogue's answer tells it (name, author, last_update_time). */
    public JSONObject info;
    /** The source the chapters' texts come from; null for the book's own. */
    public String source;
    public boolean showAd;
    public boolean showFeedAd;
    public final ChapterAuthInfo defaultAuthInfo = new ChapterAuthInfo();
    /**
     * Keyed by chapter index. An index with no entry is neither locked nor waiting for login.
     */
    public final Map<Integer, ChapterAuthInfo> authInfos = new HashMap<>();
    /** The chapters granted to the user in this run (a reward video), as "gid/cid". */
    public static final Set<String> granted = ConcurrentHashMap.newKeySet();

    /** Hears the end of a load: the chapter's text, or null when it failed. */
    public interface LoadListener {
        void onLoaded(ChapterItem chapter);
    }

    public ChapterData(String gid, String path) {
        this.gid = gid;
        this.path = path;
    }

    /** The texts come from another source from now on: those loaded are dropped (a local book keeps its file). */
    public void switchSource(String name) {
        // A local book, or one without a catalogue yet, keeps its source unchanged. Otherwise
        // every loaded text is cleared, so the next load of each chapter fetches it again with the
        // new "src".
        if (path != null || catalog == null) {
            return;
        }
        source = name;
        for (ChapterItem chapter : catalog.chapters) {
            chapter.text = null;
        }
    }

    public String getBookId() {
        return gid;
    }

    public ChapterAuthInfo getAuthInfo(int index) {
        return authInfos.get(index);
    }

    public String getChapterTitle(int index) {
        // Gives an empty title rather than null when there is no catalogue or no chapter at the
        // index.
        ChapterItem chapter = catalog == null ? null : catalog.getChapter(index);
        return chapter == null ? "" : chapter.title;
    }

    /** The loaded chapter's paragraphs from the position on; null while its text is not loaded. */
    public PageInfo getPageInfo(int index, String position) {
        ChapterItem chapter = catalog == null ? null : catalog.getChapter(index);
        if (chapter == null || chapter.text == null) {
            return null;
        }
        // position has buildPosition's form. at[0] is the paragraph and at[2] the character, so
        // all three parts must be present as integers.
        String[] at = position.split(":");
        int paragraph = Integer.parseInt(at[0]);
        PageInfo info = new PageInfo();
        info.loaded = true;
        // Blank lines are not paragraphs: the && keeps them from being counted or added. The first
        // paragraph non-blank lines are skipped, the first kept line starts at the character
        // offset (clamped to its length), and later lines are whole. Example: text "A\n\nBCD\nEF"
        // with "1:0:2" skips "A", keeps "D" from "BCD", then "EF".
        for (String line : chapter.text.split("\n")) {
            if (!line.trim().isEmpty() && paragraph-- <= 0) {
                info.paragraphs.add(info.paragraphs.isEmpty() ? line.trim().substring(Math.min(Integer.parseInt(at[2]), line.trim().length())) : line.trim());
            }
        }
        return info;
    }

    /** The chapter is locked until it is bought: the catalogue gave it a pay type to buy (2 by the chapter, 10 with the whole book). */
    public boolean isLocked(int index) {
        // Also true for a chapter whose text arrived with pay info while a login id was present.
        // Only grant turns it back to STATUS_OK.
        ChapterAuthInfo info = authInfos.get(index);
        return info != null && info.status == AuthStatus.STATUS_NOT_PAY;
    }

    /** The chapter's text came with its pay info while the user is not logged in: the user must log in first. */
    public boolean needsLogin(int index) {
        ChapterAuthInfo info = authInfos.get(index);
        return info != null && info.status == AuthStatus.STATUS_NOT_LOGIN;
    }

    /** The chapter becomes the user's (a purchase, a reward): readable from now on. */
    public static void grant(String gid, String cid) {
        // The key is recorded first, so any catalogue parsed later leaves the chapter unlocked,
        // even when the open book is a different one.
        granted.add(gid + "/" + cid);
        BookPages open = ReaderUtility.bookController;
        if (open == null || open.chapterData == null || !gid.equals(open.chapterData.gid)) {
            return;
        }
        // Every entry with that chapter id is set to STATUS_OK, and the open book refreshes once
        // per match. An id with no entry changes nothing and triggers no refresh.
        for (ChapterAuthInfo info : open.chapterData.authInfos.values()) {
            if (cid.equals(info.chapterId)) {
                info.status = AuthStatus.STATUS_OK;
                open.refresh();
            }
        }
    }

    public boolean hasChapters() {
        return catalog != null && catalog.chapters.size() > 0;
    }

    /** A reading position: paragraph, element and character. */
    public static String buildPosition(int paragraph, int element, int character) {
        return paragraph + ":" + element + ":" + character;
    }

    /** Loads the catalogue if needed, then the chapter's text; the listener hears it on the main thread. */
    public void load(final int index, final LoadListener listener) {
        // Set before any work starts, on the calling thread.
        loading = true;
        final Handler main = new Handler(Looper.getMainLooper());
        // Every path ends in done. done posts to the main thread, records whether a chapter came
        // back, and only then calls the caller's listener, so the listener never runs on a worker
        // or network thread.
        final LoadListener done = new LoadListener() {
            @Override
            public void onLoaded(final ChapterItem chapter) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        // A null chapter means a failed request, an unreadable file, or an index
                        // with no chapter.
                        loadError = chapter == null;
                        listener.onLoaded(chapter);
                    }
                });
            }
        };
        if (path != null) {
            // A local book is read and split on the executor's "reader_txt" task; readFile builds
            // the catalogue only once.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    done.onLoaded(readFile() ? catalog.getChapter(index) : null);
                }
            }, "reader_txt");
        } else if (catalog == null) {
            // A failed catalogue request ends the load with null and leaves catalog null, so the
            // next load asks for it again.
            new ReaderRequest("chapterlist", "gid", gid).send(new RequestCallback() {
                @Override
                public void onSuccess(Object result) {
                    catalog = parseCatalog(((JSONObject) result).optJSONArray("data"));
                    info = ((JSONObject) result).optJSONObject("book");
                    loadText(index, done);
                }

                @Override
                public void onFailure() {
                    done.onLoaded(null);
                }
            });
        } else {
            loadText(index, done);
        }
    }

    /**
     * Position i in the reply becomes both the chapter's index and its key in authInfos. Entries
     * with paytype 2 or 10 that are not in granted get a NOT_PAY entry with their price. Example:
     * [{cid:"a"},{cid:"b",paytype:2,price:30}] gives two chapters, with chapter 1 locked at price
     * 30 unless gid + "/b" was granted.
     */
    ChapterCollection parseCatalog(JSONArray items) {
        ChapterCollection collection = new ChapterCollection();
        // A null array gives an empty collection, which hasChapters reports as false.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            ChapterItem chapter = new ChapterItem(i, item.optString("cid"), item.optString("title"));
            chapter.gid = gid;
            int payType = item.optInt("paytype");
            if ((payType == 2 || payType == 10) && !granted.contains(gid + "/" + chapter.id)) {
                ChapterAuthInfo access = new ChapterAuthInfo();
                access.chapterId = chapter.id;
                access.price = item.optInt("price");
                access.status = AuthStatus.STATUS_NOT_PAY;
                authInfos.put(i, access);
            }
            collection.chapters.add(chapter);
        }
        return collection;
    }

    void loadText(int index, final LoadListener done) {
        final ChapterItem chapter = catalog.getChapter(index);
        // No request is sent for an index with no chapter (the load ends with null), for text
        // already loaded, or for a locked chapter. A locked chapter comes back with its text still
        // null, so getPageInfo gives null for it.
        if (chapter == null || chapter.text != null || isLocked(index)) {
            done.onLoaded(chapter);
            return;
        }
        // ReaderRequest sends a null source as an empty "src" field.
        new ReaderRequest("chapter", "gid", gid, "cid", chapter.id, "src", source).send(new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject data = ((JSONObject) result).optJSONObject("data");
                chapter.text = data.optString("content");
                // A paid chapter comes with its price and buy info: the user must log in, then buy it.
                JSONObject pay = data.optJSONObject("pay");
                if (pay != null) {
                    ChapterAuthInfo auth = new ChapterAuthInfo();
                    auth.chapterId = chapter.id;
                    auth.price = pay.optInt("price");
                    // The status depends on the login id at the moment the text arrives: without
                    // one, the chapter needs login; with one, it is locked until bought. The text
                    // is kept either way.
                    auth.status = AppConfig.getLoginId().isEmpty() ? AuthStatus.STATUS_NOT_LOGIN : AuthStatus.STATUS_NOT_PAY;
                    auth.payInfo = pay.toString();
                    authInfos.put(chapter.index, auth);
                }
                done.onLoaded(chapter);
            }

            @Override
            public void onFailure() {
                done.onLoaded(null);
            }
        });
    }

    /** Reads the local file into chapters once; false when it cannot be read. */
    boolean readFile() {
        // A successful read runs only once; after it, calls return at once. A failed read leaves
        // catalog null, so the next load tries again.
        if (catalog != null) {
            return true;
        }
        String text;
        try {
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return false;
        }
        ChapterCollection collection = new ChapterCollection();
        Matcher heading = HEADING.matcher(text);
        // start stays -1 until the first heading. The file name is the title of any text before
        // the first heading, or of a file with no heading at all.
        int start = -1;
        String title = new File(path).getName();
        while (heading.find()) {
            // Text before the first heading becomes its own chapter only if it is not blank. After
            // that, each heading closes the chapter that began at the previous heading's end.
            // Example: "前言\n第1章 A\nx\n第2章 B\ny" gives a chapter titled with the file name holding
            // "前言", "第1章 A" holding "x", and "第2章 B" holding "y".
            if (start >= 0 || heading.start() > 0 && !text.substring(0, heading.start()).trim().isEmpty()) {
                add(collection, title, text.substring(Math.max(start, 0), heading.start()));
            }
            title = heading.group(1).trim();
            start = heading.end();
        }
        // Closes the last chapter. With no heading at all, start is still -1 and the whole file
        // becomes one chapter.
        add(collection, title, text.substring(Math.max(start, 0)));
        catalog = collection;
        return true;
    }

    void add(ChapterCollection collection, String title, String text) {
        // Index and id both come from the chapter's position, so a local book's ids are "0", "1"
        // and so on, in file order.
        ChapterItem chapter = new ChapterItem(collection.chapters.size(), String.valueOf(collection.chapters.size()), title);
        chapter.text = text.trim();
        chapter.gid = gid;
        collection.chapters.add(chapter);
    }
}
