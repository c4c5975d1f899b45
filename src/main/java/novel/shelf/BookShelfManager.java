/*
 * Keeps the novel bookshelf's state. It builds the shelf list by merging three BookInfoManager
 * sources (local txt books, stored book records and download tasks) into one item per gid, and
 * caches it in shelfItems until BookInfoManager's dirty flag is set. Sorting puts recommended
 * books at the end. Recommendation flags, temporary-free end times and chapter update keys live in
 * SharedPreferences-backed stores, and some of them have in-memory caches in front. Static gid and
 * title collections are shared across instances and checked against a pirated/hijack type map,
 * while download rows also feed a per-task speed estimate.
 */
package novel.shelf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;
import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;
import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import novel.sdk.core.business.service.config.storage.prefs.impl.PreferenceStore;
import novel.shelf.model.AdShelfItem;
import novel.shelf.model.BookItem;
import app.novel.sdk.reader.view.NovelLog;
import app.download.db.BookInfoManager;
import app.novel.shelfgroup.ItemData;
import app.novel.reader.bottom.VipToastView;
import app.novel.reader.common.AdStatHelper;
import novel.core.app.config.AppConfig;
import novel.sdk.core.common.ReaderSettings;
import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.core.model.BookInfo;
import app.novel.reader.book.info.DownloadingBook;
import novel.sdk.core.common.model.ShelfConfig;
import novel.base.core.book.DownloadCenter;
import novel.base.core.book.NovelDownloadParams;
import novel.task.ShelfBookHelper;
import novel.task.UrlRequest;
import novel.task.net.NetworkUtils;
import app.novel.reader.base.context.AppContext;
import novel.sdk.core.download.format.SpeedFormatter;
import app.download.provider.BookTypes;
import app.download.provider.DownloadUris;
import app.novel.bookshelf.BookListServiceHolder;
import app.novel.bookshelf.BookshelfUtils;
import app.shelf.adapter.BookShelfAdapter;
import novel.reader.platform.thread.pool.TaskExecutor;
import app.novel.reader.ui.widget.toast.NovelToast;
import novel.sdk.core.util.CollectionUtils;
import novel.util.text.builder.PreferenceReader;

public class BookShelfManager {
    public static final String TAG = "q";

    /**
     * Lazily creates the shared instance; the second null check inside the lock keeps a thread
     * that waited for the lock from replacing an instance another thread has just made.
     */
    public static BookShelfManager getInstance() {
        if (instance == null) {
            synchronized (BookShelfManager.class) {
                if (instance == null)
                    instance = new BookShelfManager();
            }
        }
        return instance;
    }

    /**
     * Clears the static instance, so the next getInstance call builds a fresh manager; static
     * fields such as gids, bookNames and the speed samples are kept.
     */
    public void resetInstance() {
        instance = null;
    }

    public static String getTag() {
        return TAG;
    }

    public static BookShelfManager instance = null;

    /**
     * Download tasks from the last loadOfflineShelfItems call; getBookTitle searches this list and
     * returns null until it is set.
     */
    public ArrayList<DownloadingBook> rawBooks;
    /**
     * Adapter that removeBooks pushes the filtered list to; when null, only shelfItems changes.
     */
    public BookShelfAdapter shelfCallback;

    /**
     * Single pending entry per manager, filled by setPendingReader; each call overwrites the
     * previous id and key.
     */
    public TempFreeInfo pendingReader;

    /**
     * Cached merged shelf list built by loadShelfItems; it is rebuilt when null, when empty or
     * when BookInfoManager is marked dirty.
     */
    public List<BookItem> shelfItems;
    /**
     * Recommended items split off by the latest getSortedShelfItems call, in load order.
     */
    public List<BookItem> recommendedItems;

    /**
     * Opens the tapped shelf book in the reader; a recommended book is one no more.
     */
    public void onItemClick(final Context context, final ShelfEvent event, long gid) {
        BookItem book = event.book;
        // The book id comes from the gid argument, not from event.book; the other download
        // parameters are copied from the tapped item.
        NovelDownloadParams params = new NovelDownloadParams(String.valueOf(gid), null, 1, book.title, null,
                book.source, book.currentChapterId, book.currentChapterName, book.author, book.cover, null, book.lastChapterId);
        DownloadCenter.getInstance().startNovelDownload(context, params, false);
        // Clearing the flag here means the next getSortedShelfItems call sorts this book with the
        // normal items instead of appending it at the end.
        if (isRecommended(gid)) {
            setRecommended(gid, false);
        }
    }

    /** Tells the callback whether the book is on the shelf. */
    public void checkInBookshelf(long gid, novelsdk.core.lib.reader.tts.player.presenter.impl.ShelfStateCallback callback) {
        callback.onResult(BookInfoManager.getInstance().findByGid(String.valueOf(gid)) != null);
    }

    /**
     * Counts the cached list only and never triggers a load, so it is 0 before the first
     * loadShelfItems call.
     */
    public int getShelfCount() {
        if (shelfItems == null) return 0;
        return shelfItems.size();
    }

    /**
     * Static forwarder to showDownloadToast on the given manager; front is passed through as the
     * showLogin flag.
     */
    public static void showDownloadTipFor(
            final BookShelfManager manager,
            final Context context,
            final String text,
            final boolean front) {
        manager.showDownloadToast(context, text, front);
    }

    /**
     * The static gid set is created on first use, so callers of these helpers never find it null.
     */
    public static void addGid(long gid) {
        if (gids == null) {
            gids = new HashSet<>();
        }
        gids.add(gid);
    }

    public static void clearGids() {
        if (gids == null) {
            gids = new HashSet<>();
        }
        gids.clear();
    }

    /**
     * Returns true on the first negative gid, or on an untitled gid whose stored type is pirated
     * or hijack; gids that have a title are never flagged. For example, {12, -3} is true because
     * of -3, while {12} with no title for 12 is true only if its type reads pirated or hijack.
     */
    public static boolean hasInvalidGids() {
        if (gids == null || gids.size() <= 0) {
            return false;
        }
        for (Long gid : gids) {
            if (gid < 0) return true;
            if (TextUtils.isEmpty(BookShelfManager.getBookTitleById(gid))) {
                // The type is read one gid at a time here, whereas getVisibleGids loads the whole
                // type map once.
                String type = AdStatHelper.readValue(gid + "");
                if ("pirated".equals(type) || "hijack".equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the live static set rather than a copy, so changes made by the caller affect every
     * check in this class.
     */
    public static Set<Long> getGids() {
        if (gids == null) {
            gids = new HashSet<>();
        }
        return gids;
    }

    /**
     * Collects the gids that have no title in bookNames into a new set; titled gids are left out,
     * and a null or empty gid set yields an empty result.
     */
    public static Set<Long> getValidGids() {
        Set<Long> validGids = new HashSet<>();
        if (gids != null && gids.size() > 0) {
            for (Long gid : gids) {
                if (TextUtils.isEmpty(BookShelfManager.getBookTitleById(gid))) {
                    validGids.add(gid);
                }
            }
        }
        return validGids;
    }

    /**
     * Same test as hasInvalidGids, applied to the given set; inside this method the parameter
     * hides the static gids field.
     */
    public static boolean hasInvalidBookInSet(Set<Long> gids) {
        if (gids != null && gids.size() > 0) {
            for (Long gid : gids) {
                if (gid < 0) return true;
                if (TextUtils.isEmpty(BookShelfManager.getBookTitleById(gid))) {
                    String type = AdStatHelper.readValue(gid + "");
                    if ("pirated".equals(type) || "hijack".equals(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Collects untitled gids whose type in the stored map is neither pirated nor hijack; a gid
     * missing from the map has a null type and is kept. A missing or empty map returns an empty
     * set even when gids exist.
     */
    public static Set<Long> getVisibleGids() {
        Set<Long> ret = new HashSet<>();
        Map<String, String> typeMap = AdStatHelper.readMap("novel_book_type_map");
        if (typeMap == null || typeMap.isEmpty()) return ret;
        if (gids == null || gids.size() <= 0) {
            return ret;
        }
        for (Long gid : gids) {
            if (TextUtils.isEmpty(BookShelfManager.getBookTitleById(gid))) {
                String type = typeMap.get(gid + "");
                if (!"pirated".equals(type) && !"hijack".equals(type)) {
                    ret.add(gid);
                }
            }
        }
        return ret;
    }

    /**
     * Returns null for a gid with no stored title; the map is created on first use.
     */
    public static String getBookTitleById(Long gid) {
        if (bookNames == null) {
            bookNames = new HashMap<>();
        }
        return bookNames.get(gid);
    }

    /**
     * Whether at least two untitled books with a positive id are neither pirated nor hijacked.
     */
    public static boolean hasMultipleValidBooks() {
        // The type map is read once for the whole loop; a missing or empty map means false.
        Map<String, String> typeMap = AdStatHelper.readMap("novel_book_type_map");
        if (typeMap == null || typeMap.isEmpty()) return false;
        if (gids == null || gids.size() <= 0) {
            return false;
        }
        int validCount = 0;
        for (Long gid : gids) {
            if (TextUtils.isEmpty(BookShelfManager.getBookTitleById(gid))) {
                String type = typeMap.get(gid + "");
                if (!"pirated".equals(type) && !"hijack".equals(type)) {
                    // Only positive gids raise the count, but the check below runs for each
                    // qualifying gid. For gids 5, -1 and 7, all untitled and untyped, 5 gives 1,
                    // -1 leaves it at 1, and 7 gives 2, so the result is true.
                    if (gid > 0) validCount += 1;
                    if (validCount >= 2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Empty or null titles are ignored, so an existing title is never overwritten by an empty one.
     */
    public static void putBookTitle(long gid, String title) {
        if (TextUtils.isEmpty(title)) return;
        if (bookNames == null) {
            bookNames = new HashMap<>();
        }
        bookNames.put(gid, title);
    }


    /**
     * Treats a dirty BookInfoManager like an empty list so that callers reload; this method does
     * not reload anything itself.
     */
    public boolean isShelfEmpty() {
        if (BookInfoManager.getInstance().dirty || shelfItems == null || shelfItems.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static fields shared by all instances and kept across resetInstance.
     */
    public static Set<Long> gids;
    public static AdShelfItem shelfHolder;
    public static HashMap<Long, String> bookNames;

    /**
     * Shows msg as a plain NovelToast only when front is true, the reader is active and msg is not
     * empty; otherwise nothing happens.
     */
    public static void cancelDownloadTip(
            final BookShelfManager manager,
            final Context context,
            final String msg,
            final boolean front) {
        if (manager.checkReaderAvailable(front)) {
            if (!TextUtils.isEmpty(msg)) {
                NovelToast.makeText(context, msg).show(false);
            }
        }
    }

    /**
     * Returns -1 for non-positive gids and 0 when no end time was stored; keys come from
     * PreferenceReader.keyOf with an empty suffix.
     */
    public long getTempFreeTime(long gid) {
        if (gid <= 0) return -1;
        SharedPreferences prefs = PreferenceStore.get("temp_free_books").prefs;
        return prefs.getLong(PreferenceReader.keyOf(gid, ""), 0);
    }

    /**
     * Non-positive gids are ignored; the write is applied asynchronously through
     * SharedPreferences.apply.
     */
    public void setTempFreeTime(long gid, long endTime) {
        if (gid <= 0) {
            return;
        }
        SharedPreferences.Editor editor = PreferenceStore.get("temp_free_books").prefs.edit();
        editor.putLong(PreferenceReader.keyOf(gid, ""), endTime);
        editor.apply();
    }

    /**
     * Writes every entry through one editor and one apply, keyed by the gid's decimal string.
     */
    public void saveTempFreeTimes(LongSparseArray<Long> timeMap) {
        if (timeMap != null && timeMap.size() > 0) {
            SharedPreferences.Editor editor = PreferenceStore.get("temp_free_books").prefs.edit();
            for (int i=0; i<timeMap.size(); i++) {
                long gid = timeMap.keyAt(i);
                Long endTime = timeMap.get(gid);
                editor.putLong(gid + "", endTime);
            }
            editor.apply();
        }
    }


    /**
     * Stores host and path in static ReaderSettings fields, so the change applies to every reader
     * of those fields.
     */
    public void setServerConfig(String host, String path) {
        ReaderSettings.serverHost = host;
        ReaderSettings.serverPath = path;
    }

    public boolean shouldShowLoginGuide(long timeInTask) {
        // 23 * 3600 * 1000 is 82,800,000 ms, or 23 hours, and fits in an int. With a timeInTask of
        // one hour, the guide shows only if reader_login_guide_time was never stored, because the
        // default -1 marks it as absent.
        if (timeInTask < 23 * 3600 * 1000) {
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences("novel_one_time_flags", 0);
            return prefs.getLong("reader_login_guide_time", -1) == -1;
        }
        return false;
    }

    /**
     * Does nothing unless showLogin is true and the reader is active; the shared VipToastView view
     * is reused as the toast body, so a null view means no toast.
     */
    public final void showDownloadToast(Context context, String message, boolean showLogin) {
        if (!checkReaderAvailable(showLogin)) return;
        View v = VipToastView.getInstance().toastView;
        if (v != null) {
            TextView t = VipToastView.getInstance().toastText;
            if (t != null) {
                t.setText(message);
            }

            Toast toast = new Toast(context);
            // The toast sits bottom-centred, raised by the 135dp dimension converted to pixels for
            // the device.
            int yOffset = context.getResources().getDimensionPixelOffset(R.dimen.novel_dimens_135dp);
            toast.setView(v);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
            toast.show();

        }
    }

    /**
     * A false flag short-circuits to false; otherwise the result follows
     * NovelCoreReaderManagerCallbackImpl.isReaderActive.
     */
    public final boolean checkReaderAvailable(boolean showLogin) {
        if (!showLogin) return false;
        return NovelCoreReaderManagerCallbackImpl.isReaderActive;
    }

    /**
     * Static forwarder to showTempFreeTip on the given manager.
     */
    public static void showTempFreeTipFor(BookShelfManager manager, Context context, long bookId, boolean showLogin) {
        manager.showTempFreeTip(context, bookId, showLogin);
    }

    public final void showTempFreeTip(Context context, long bookId, boolean showLogin) {
        if (!checkReaderAvailable(showLogin)) {
            return;
        }
        String msgTpl = AppContext.getContext().getResources().getString(R.string.novel_temp_free_prefix);
        // The bookId is passed to String.format as the only argument of the novel_temp_free_prefix
        // template.
        String msg = String.format(msgTpl, bookId);
        if (!TextUtils.isEmpty(msg)) {
            NovelToast.makeText(context, msg).show(false);
        }
    }

    /**
     * Creates the manager's TempFreeInfo on first use and then overwrites its id and key, so only
     * the latest call's values are kept.
     */
    public static void setPendingReader(BookShelfManager manager, long gid, String key) {
        if (manager.pendingReader == null) {
            manager.pendingReader = new TempFreeInfo();
        }
        TempFreeInfo pendingReader = manager.pendingReader;
        pendingReader.bookId = gid;
        pendingReader.bookKey = key;
    }

    public ShelfConfig config;
    /**
     * When online, config is cleared and reparsed; if it is still null afterwards, or the device
     * is offline with no earlier config, a second parse is tried. Offline with a config already
     * loaded returns it unchanged. Parse errors are printed and can leave the result null.
     */
    public ShelfConfig loadConfig(Context context) {
        String conf;
        boolean online = NetworkUtils.isNetworkConnected();
        if (online) {
            config = null;
            try {
                conf = AppConfig.loadConfigJson();
                if (!TextUtils.isEmpty(conf)) {
                    JSONObject json = new JSONObject(conf);
                    config = ShelfConfig.parse(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (config == null) {
            try {
                conf = AppConfig.loadConfigJson();
                if (!TextUtils.isEmpty(conf)) {
                    JSONObject json = new JSONObject(conf);
                    config = ShelfConfig.parse(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    public Comparator<ItemData> itemComparator = new ItemComparator(this);

    /**
     * Loads or reuses the shelf list, sorts the non-recommended items with itemComparator and
     * appends the recommended ones unsorted, in load order. For items A (recommended), B and C,
     * the result is B and C in comparator order followed by A.
     */
    public List<BookItem> getSortedShelfItems(Context context) {
        loadShelfItems(context);
        List<BookItem> recommended = new ArrayList<>();
        List normal = new ArrayList<>();
        for (BookItem item : shelfItems) {
            if (isRecommended(item.gid)) {
                recommended.add(item);
            } else {
                normal.add(item);
            }
        }
        Collections.sort(normal, itemComparator);
        normal.addAll(recommended);
        // recommendedItems is replaced by a new list on each call.
        recommendedItems = recommended;
        return normal;
    }

    /**
     * Keeps the items whose gid is not in gids as a new list, replaces shelfItems and refreshes
     * the adapter in edit mode; only the in-memory list and the adapter change here. A null or
     * empty shelf list leaves everything untouched.
     */
    public void removeBooks(Set<Long> gids) {
        List<BookItem> collected = new ArrayList<>();
        if (shelfItems != null && shelfItems.size() != 0) {
            for (BookItem item : shelfItems) {
                if (!gids.contains(item.gid)) {
                    collected.add(item);
                }
            }
            shelfItems = collected;
            if (shelfCallback != null) {
                shelfCallback.setItems(collected);
                shelfCallback.setEditMode(true);
            }
        }
    }

    /**
     * Non-positive gids are never recommended. The cache is looked up by the gid's decimal string;
     * on a miss, recommend_state is read with a default of false and the answer is stored in
     * recommendCache under PreferenceReader.keyOf with an empty suffix.
     */
    public boolean isRecommended(long gid) {
        if (gid <= 0) return false;
        if (recommendCache == null) {
            recommendCache = new ConcurrentHashMap<>();
        }
        Boolean val = recommendCache.get(gid + "");
        if (val != null) {
            return val;
        }
        SharedPreferences prefs = PreferenceStore.get("recommend_state").prefs;
        boolean ret = prefs.getBoolean(gid + "", false);
        recommendCache.put(PreferenceReader.keyOf(gid, ""), ret);
        return ret;
    }

    /**
     * Maps gid keys to recommendation flags; as a ConcurrentHashMap it rejects null keys and
     * values.
     */
    public ConcurrentHashMap<String, Boolean> recommendCache = null;

    /**
     * Updates the preference and the in-memory cache together, so isRecommended sees the new value
     * at once, even before apply finishes writing.
     */
    public void setRecommended(long gid, boolean recommended) {
        if (gid <= 0) {
            return;
        }
        SharedPreferences.Editor editor = PreferenceStore.get("recommend_state").prefs.edit();
        editor.putBoolean(gid + "", recommended);
        if (recommendCache == null) {
            recommendCache = new ConcurrentHashMap<>();
        }
        recommendCache.put(PreferenceReader.keyOf(gid, ""), recommended);
        editor.apply();
    }

    /**
     * Counts distinct gids from visible download tasks and pending gids, then subtracts each
     * positive gid marked recommended. For tasks {1, 2}, pending {2, 3} and gid 3 recommended, the
     * union holds 3 gids and the result is 2. Non-positive gids stay in the count.
     */
    public int countShelfBooks() {
        List<DownloadingBook> offlines = BookInfoManager.getInstance().getVisibleTasks();
        Set<Long> onlines = BookInfoManager.getInstance().queryPendingGids();
        Set<Long> all = new HashSet<>();
        for (BookInfo book : offlines) {
            if (book != null) {
                all.add(book.gid);
            }
        }
        all.addAll(onlines);
        int total = all.size();

        // One snapshot of all recommend_state entries serves every cache miss in the loop.
        Map<String, ?> records = PreferenceStore.get("recommend_state").prefs.getAll();
        for (Long gid : all) {
            if (gid <= 0) continue;
            // When no cache exists yet, it is created and filled below.
            if (recommendCache == null) {
                recommendCache = new ConcurrentHashMap<>();
            }
            Boolean state = recommendCache.get(gid + "");
            if (state != null) {
                if (!state) continue;
                total -= 1;
            } else {
                boolean recommended = false;
                Object o = records.get(String.valueOf(gid));
                if (o != null) {
                    try {
                        // Boolean.parseBoolean is true only for the text true in any letter case,
                        // so a stored value that is not a boolean counts as not recommended.
                        recommended = Boolean.parseBoolean(String.valueOf(o));
                    } catch (Exception e) {
                        NovelLog.log(TAG, e.toString());
                    }
                }
                recommendCache.put(gid + "", recommended);
                if (recommended) {
                    total -= 1;
                }
            }
        }
        return total;
    }

    /**
     * Set to true by loadOfflineShelfItems for every status other than 200 and for a processing
     * segment; nothing in this class sets it back to false.
     */
    public boolean hasDownloadJobs = false;

    /**
     * Per-task samples kept by computeReadSpeed between calls: the last time, the last byte count
     * and the last non-zero speed text.
     */
    public static LongSparseArray<Long> lastTimeStamps;
    public static LongSparseArray<Long> lastBytes;
    public static LongSparseArray<String> lastSpeeds;
    /**
     * Maps each gid to the last seen update time as a string; the loaders and isChapterUpdated
     * fill it, and persistChapterKey reads it.
     */
    public HashMap<Long, String> chapterKeys;
    /**
     * Rebuilds only when the cache is empty or BookInfoManager is dirty. Sources are merged in a
     * fixed order: txt books, then stored records, then download tasks. Items from the first two
     * sources and status-200 download items carry a download percent of -1, so on any gid clash
     * involving them the earlier source keeps its item. Result order follows HashMap iteration,
     * which is why getSortedShelfItems sorts afterwards.
     */
    public List<BookItem> loadShelfItems(Context context) {
        if (BookInfoManager.getInstance().dirty ||
                shelfItems == null || shelfItems.size() <= 0) {
            List<BookItem> ret = new ArrayList<>();
            try {
                ArrayList<BookItem> offlineBookInfo =
                        loadOfflineShelfItems(context);
                ArrayList<BookItem> localBooks =
                        loadSearchboxShelfItems(context);
                List<BookInfo> txtBookInfo =
                        new ArrayList<>(BookInfoManager.getInstance().getBooksByTxtId().values());
                ArrayList<BookItem> books = null;
                if (!txtBookInfo.isEmpty()) {
                    books = new ArrayList<>();
                    for (BookInfo info : txtBookInfo) {
                        BookItem book = toShelfItemFromLocal(info);
                        // Books marked del are dropped, though toShelfItemFromLocal has already
                        // recorded their update time in chapterKeys.
                        if (!TextUtils.equals(info.operateStatus, "del")) {
                            books.add(book);
                        }
                    }
                }
                HashMap<Long, BookItem> gidMap = new HashMap<>();
                if (books != null && books.size() > 0) {
                    gidMap = mergeDuplicateGids(gidMap, books);
                }
                if (localBooks.size() > 0) {
                    gidMap = mergeDuplicateGids(gidMap, localBooks);
                }
                if (offlineBookInfo.size() > 0) {
                    gidMap = mergeDuplicateGids(gidMap, offlineBookInfo);
                }
                for (Map.Entry<Long, BookItem> entry : gidMap.entrySet()) {
                    // Drops items whose title is empty or the literal text null, which
                    // String.valueOf produces from a null name.
                    if (entry.getValue() != null && !isPlaceholder(entry.getValue())) {
                        ret.add(entry.getValue());
                    }
                }
            } catch(Throwable error) {
                error.printStackTrace();
            }
            // An error still caches ret, which is empty if the error struck before the final loop,
            // and clears the dirty flag; later calls reuse that result until the manager is marked
            // dirty again.
            shelfItems = ret;
            BookInfoManager.getInstance().dirty = false;
        }
        return shelfItems;
    }

    public final ArrayList<BookItem> loadOfflineShelfItems(Context context) {
        NovelLog.log("NovelBookShelfTab", "getOfflineDatasFromDb " + "input offlineBookInfo into NovelBookShelfItemInfo");
        // Kept in rawBooks for getBookTitle; an empty task list returns an empty result at once.
        rawBooks = BookInfoManager.getInstance().getVisibleTasks();
        ArrayList<BookItem> books = new ArrayList<>();
        if (rawBooks.size() == 0) {
            return books;
        }
        for (DownloadingBook book : rawBooks) {
            String name = book.coverUrl;
            String type = String.valueOf(book.bookName);
            long id = book.gid;
            long lastReadTime = book.readTime;
            long size = book.totalBytes;
            int isEnd = book.isEnd;
            int chapterCount = book.chapterCount;
            long changeTime = book.updateTime;
            // The percent starts as a formatted 0 and becomes currentBytes / totalBytes when
            // totalBytes is non-zero, computed in double so it is not truncated (300 of 1200 bytes
            // gives 0.25). If the formatted text is not a plain integer, the parse fails and
            // downloadPercent stays 0.
            String downloadPercentText = CollectionUtils.formatDouble(0.);
            long downloadId = book.downloadId;
            if (book.totalBytes != 0) {
                double percent = book.currentBytes / (book.totalBytes + .0);
                downloadPercentText = CollectionUtils.formatDouble(percent);
            }
            int downloadPercent = 0;
            try {
                downloadPercent = Integer.parseInt(downloadPercentText);
            } catch (NumberFormatException e) {
                if (AppContext.debug) {
                    e.printStackTrace();
                }
            }
            // A non-zero update time is recorded per gid so that persistChapterKey can later find
            // the matching preference key.
            if (book.updateTime != 0) {
                if (chapterKeys == null) {
                    chapterKeys = new HashMap<>();
                }
                chapterKeys.put(id, book.updateTime + "");
            }
            NovelLog.log("NovelBookShelfTab", "getOfflineDatasFromDb " + "book " + book.bookName + " status " + book.status +
                    "seg status " + book.segmentStatus + " mHasDownloadJobs " + hasDownloadJobs);
            BookItem record;
            // Each status chooses the item's display text, its speed and a state code passed as
            // the tenth constructor argument: 1 for 190 and 192, 0 for 200, 2 for 193 to 196, and
            // 3 otherwise.
            switch (book.status) {
                // The change time goes to formatTime as stored, while the 200 and 193 to 196 cases
                // multiply it by 1000 first.
                case 190:
                    hasDownloadJobs = true;
                    String time = CollectionUtils.formatTime(context, changeTime);
                    String speed = computeReadSpeed(book.gid, book.currentBytes, 192);
                    record = new BookItem(name, type, null,
                            time, speed, false, id, lastReadTime, size, 1,
                            false, downloadPercent, chapterCount, downloadId);
                    record.downloading = true;
                    break;
                case 192:
                    hasDownloadJobs = true;
                    // Shows the integer percent followed by the localised novel_percent string,
                    // for example 45 and then that suffix.
                    String percentText = downloadPercent + context.getResources().getString(R.string.novel_percent);
                    String speed4 = computeReadSpeed(book.gid, book.currentBytes, 192);
                    record = new BookItem(name, type, null,
                            percentText, speed4, false, id, lastReadTime, size, 1,
                            false, downloadPercent, chapterCount, downloadId);
                    record.downloading = true;
                    break;
                case 200:
                    long now = System.currentTimeMillis();
                    boolean segmentInterrupt = false;
                    int segmentStatus = book.segmentStatus;
                    // Segment states 1, 2 and 3 within 15,000 ms of statusTimestamp show a
                    // processing item and skip the rest of the loop body; an older timestamp marks
                    // the segment as interrupted. A timestamp 10 s old shows processing, while one
                    // 20 s old falls through.
                    if (segmentStatus == 3 || segmentStatus == 1 || segmentStatus == 2) {
                        if (now - book.statusTimestamp < 15 * 1000) {
                            hasDownloadJobs = true;
                            String ts = context.getResources().getString(R.string.novel_processing);
                            BookItem item = new BookItem(name, type, null,
                                    ts, null, false, id, lastReadTime, size, 0,
                                    false, downloadPercent, chapterCount, downloadId);
                            item.downloading = false;
                            item.extra = book.extra;
                            if (item.gid > 0) {
                                books.add(item);
                            }
                            // continue skips the shared extra and gid handling after the switch,
                            // so both are applied to this item directly above.
                            continue;
                        }
                        segmentInterrupt = true;
                        NovelLog.log("NovelBookShelfTab", "" + "segmentInterrupt " + segmentInterrupt);
                    }
                    String keyword = book.newChapter;
                    if (keyword == null) {
                        keyword = context.getString(R.string.novel_have_no_data);
                    }
                    String time2 = CollectionUtils.formatTime(context,
                            changeTime * 1000);
                    // Status-200 items carry a download percent of -1 and count as read when
                    // lastReadTime is zero or more.
                    record = new BookItem(name, type, keyword, time2, null,
                            isEnd == 1, id, lastReadTime, size, 0, lastReadTime >=0,
                            -1, chapterCount, downloadId);
                    if (segmentInterrupt) {
                        // Mark the segment download as interrupted (status 4) in the download provider.
                        BookInfoManager manager = BookInfoManager.getInstance();
                        long segmentDownloadId = record.downloadId;
                        // Marking BookInfoManager dirty makes the next loadShelfItems call rebuild
                        // instead of reusing this list.
                        manager.dirty = true;
                        NovelLog.log("SearchboxDownloadManager", "setSegmentStatus " +
                                "setSegmentStatus time " + System.currentTimeMillis() + " thread "
                                        + Thread.currentThread().getId() + " , downloadid " + segmentDownloadId
                                        + " status " + 4);
                        ContentValues values = new ContentValues();
                        JSONObject extraInfo = new JSONObject();
                        try {
                            extraInfo.put("segment_status", 4);
                            extraInfo.put("status_timestamp", System.currentTimeMillis());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        values.put("extra_info", extraInfo.toString());
                        // The update targets the one download row whose _id equals this item's
                        // download id.
                        AppContext.getContext().getContentResolver().update(DownloadUris.CONTENT_URI, values,
                                "_id = ?", new String[]{String.valueOf(segmentDownloadId)});
                    }
                    break;
                case 193:
                case 194:
                case 195:
                case 196:
                    hasDownloadJobs = true;
                    String time3 = CollectionUtils.formatTime(context, changeTime * 1000);
                    // Status 193 makes computeReadSpeed keep showing the last non-zero speed
                    // instead of storing a new one.
                    String speed3 = computeReadSpeed(book.gid, book.currentBytes, 193);
                    record = new BookItem(name, type, null,
                            time3, speed3, false, id, lastReadTime, size, 2,
                            false, downloadPercent, chapterCount, downloadId);
                    record.downloading = true;
                    break;
                default:
                    hasDownloadJobs = true;
                    String time1 = CollectionUtils.formatTime(context, changeTime);
                    String speed1 = computeReadSpeed(book.gid, book.currentBytes, 193);
                    record = new BookItem(name, type, null,
                            time1, speed1, false, id, lastReadTime, size, 3,
                            false, -1, chapterCount, downloadId);
                    record.downloading = true;
                    break;
            }
            record.extra = book.extra;
            // Items with non-positive gids are built but not added.
            if (record.gid > 0) {
                books.add(record);
            }
        }
        return books;
    }

    /**
     * When any download entries exist, records whose gid has one are skipped, so those books come
     * only from the download tasks; when none exist, every record is converted. The type map is
     * read once and handed to toShelfItem.
     */
    public final ArrayList<BookItem> loadSearchboxShelfItems(Context context) {
        ArrayList<BookDetailInfo> books = BookInfoManager.getInstance().queryBookRecords();
        LongSparseArray<BookDetailInfo> downloadFileMap =
                BookInfoManager.getInstance().loadDownloadsByGid();
        ArrayList<BookItem> records = new ArrayList<>();
        Map<String, String> typeMap = AdStatHelper.readMap("novel_book_type_map");
        if (downloadFileMap.size() <= 0) {
            for (BookDetailInfo book : books) {
                BookItem item = toShelfItem(book, typeMap);
                if (item != null) records.add(item);
            }
        } else {
            for (BookDetailInfo book : books) {
                BookDetailInfo downloadInfo = downloadFileMap.get(book.gid);
                if (downloadInfo == null) {
                    BookItem item = toShelfItem(book, typeMap);
                    if (item != null) records.add(item);
                }
            }
        }
        return records;
    }

    /**
     * Removes the preference entry whose key joins the gid key with its recorded update time, then
     * forgets that gid; nothing happens if the gid was never recorded.
     */
    public void persistChapterKey(Context context, long gid) {
        if (chapterKeys != null && chapterKeys.size() > 0) {
            if (chapterKeys.containsKey(gid)) {
                String key = AdStatHelper.combine(PreferenceReader.keyOf(gid, ""), chapterKeys.get(gid));
                PreferenceStore.get("novel_chapter_keys").prefs.edit().remove(key).apply();
                chapterKeys.remove(gid);
            }
        }
    }

    /**
     * Estimates a per-task speed from the change in bytes and time since the previous call,
     * updating both samples on each call. The first call for a task has no earlier time, so it
     * returns 0.00B/S. For 256,000 bytes over 500 ms, bps is 1000 * 256000 / 500 = 512000, which
     * is handed to SpeedFormatter.
     */
    public String computeReadSpeed(long taskId, long downloadSize, int status) {
        if (lastTimeStamps == null) {
            lastTimeStamps = new LongSparseArray<>();
        }
        Long lastTimeInMills = lastTimeStamps.get(taskId);
        long timeSpan = 0;
        if (lastTimeInMills != null) {
            long now = System.currentTimeMillis();
            timeSpan = (now - lastTimeInMills);
            lastTimeStamps.put(taskId, now);
        } else {
            lastTimeStamps.put(taskId, System.currentTimeMillis());
        }
        if (lastBytes == null) {
            lastBytes = new LongSparseArray<>();
        }
        Long lastDownloadSize = lastBytes.get(taskId);
        long sizeSpan = -1;
        if (lastDownloadSize != null) {
            sizeSpan = downloadSize - lastDownloadSize;
            lastBytes.put(taskId, downloadSize);
        } else {
            lastBytes.put(taskId, downloadSize);
        }
        String speedPerSec = "0.00B/S";
        // Two calls within the same millisecond also give a zero span and return the default text.
        if (timeSpan != 0) {
            long bps = 1000L * sizeSpan / timeSpan;
            SpeedFormatter formatter = new SpeedFormatter(bps);
            String speed = formatter.text;
            if (speed == null) {
                return "0.00B/S";
            }
            if (lastSpeeds == null) {
                lastSpeeds = new LongSparseArray<>();
            }
            // A zero-looking speed, or status 193, returns the last stored non-zero speed if there
            // is one; only other statuses with a real speed store a new value.
            if (speed.contains("0.00") || status == 193) {
                String lastSpeed = lastSpeeds.get(taskId);
                if (lastSpeed != null && !lastSpeed.contains("0.00")) {
                    speedPerSec = lastSpeeds.get(taskId);
                }
            } else {
                speedPerSec = speed + "/S";
                lastSpeeds.put(taskId, speedPerSec);
            }
        }
        return speedPerSec;
    }

    /**
     * Records the update time as the loaders do, then builds an item whose title has .txt
     * appended. The casts require bookInfo to be a BookDetailInfo at run time; otherwise a
     * ClassCastException is thrown.
     */
    public BookItem toShelfItemFromLocal(BookInfo bookInfo) {
        if (bookInfo.updateTime != 0) {
            if (chapterKeys == null) {
                chapterKeys = new HashMap<>();
            }
            chapterKeys.put(bookInfo.gid, bookInfo.updateTime + "");
        }
        BookItem book = new BookItem(bookInfo.coverUrl, String.valueOf(bookInfo.bookName) + ".txt", bookInfo.newChapter,
                null , null, bookInfo.isEnd == 1, bookInfo.gid, bookInfo.readTime, bookInfo.size,
                0, bookInfo.readTime > 0,
                -1, bookInfo.chapterCount,
                bookInfo.downloadId);
        book.bookStatus = bookInfo.bookStatus;
        String chapterId = ((BookDetailInfo) bookInfo).lastCid;
        book.extra = ((BookDetailInfo) bookInfo).extra1;
        return book;
    }

    /**
     * Returns null for a null book. When needNew is 1, the change text is the time elapsed since
     * updateTime, read as seconds; a pirated book with no text gets the same text unless needNew
     * is 3.
     */
    public BookItem toShelfItem(BookDetailInfo book, Map<String, String> typeMap) {
        Context context = AppContext.getContext();
        if (book == null) return null;
        int localStatus;
        float progress;
        long chapterChangeTime;
        String chapterChangeTimeText;
        localStatus = book.needNew;
        progress = book.viewProgress;
        chapterChangeTime = book.updateTime;
        isChapterUpdated(book);
        String keyword;
        if (1 == localStatus) {
            long time = System.currentTimeMillis() - book.updateTime * 1000;
            keyword = CollectionUtils.formatTime(context, time);
        } else {
            keyword = null;
        }
        chapterChangeTimeText = keyword;
        // The pirated check uses the passed map when there is one, and otherwise reads this single
        // gid's type.
        if (TextUtils.isEmpty(chapterChangeTimeText) &&
                "pirated".equals(typeMap == null ? AdStatHelper.readValue(book.gid + "") :
                        typeMap.get(book.gid + ""))) {
            if (3 != localStatus) {
                long time = System.currentTimeMillis() - book.updateTime * 1000;
                chapterChangeTimeText = CollectionUtils.formatTime(context, time);
            }
        }
        String status = "";
        String chapterCount = "";
        String lastChapterIndex = "";
        // Missing keys give empty strings from optString, and malformed JSON is printed and leaves
        // all three values empty.
        try {
            String extraJson = book.downloadInfo;
            if (!TextUtils.isEmpty(extraJson)) {
                JSONObject json = new JSONObject(extraJson);
                status = json.optString("status");
                chapterCount = json.optString("chapter_count");
                lastChapterIndex = json.optString("last_chapter_index");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BookItem item = new BookItem(book.coverUrl, String.valueOf(book.bookName),
                book.newChapter, chapterChangeTimeText,
                null, book.isEnd == 1,
                book.gid, book.readTime, book.size,
                0, book.readTime > 0,
                -1, book.chapterCount,
                book.downloadId, book.currentChapter,
                book.downloadInfo, book.author,
                book.bookSrc, localStatus, progress,
                chapterChangeTime, book.currentCid, book.lastCid,
                status, chapterCount, lastChapterIndex, book.extra1);
        return item;
    }

    /**
     * String.valueOf on a null book name gives the text null, so such items are treated as
     * placeholders too.
     */
    public final boolean isPlaceholder(BookItem book) {
        return TextUtils.isEmpty(book.title) ||
                book.title.equals("null");
    }

    /**
     * Returns true only when a book's update time differs from the one recorded for its gid, and
     * then records the new one. A first sighting is recorded and returns false; with 1000 recorded
     * and 1200 new the result is true, and a second call with 1200 gives false. An update time of
     * 0 is ignored.
     */
    public boolean isChapterUpdated(BookInfo book) {
        if (book == null) return false;
        if (book.updateTime == 0) return false;
        if (chapterKeys == null) {
            chapterKeys = new HashMap<>();
        }
        String newKey = book.updateTime + "";
        String key = chapterKeys.get(book.gid);
        if (TextUtils.isEmpty(key)) {
            chapterKeys.put(book.gid, newKey);
            return false;
        }
        if (key.equals(newKey)) {
            return false;
        }
        chapterKeys.put(book.gid, newKey);
        return true;
    }


    public static Comparator<BookDetailInfo> sortComparator = new DetailComparator();

    /**
     * Converts up to size entries into NovelBookInfo, skipping null entries, and dispatches the
     * list; a null or empty input dispatches null. The callback must be a BookListServiceHolder or
     * the cast throws, and a null callback skips dispatch.
     */
    public static void deliverBookInfos(List<BookDetailInfo> books, BookListListener callback, int size) {
        ArrayList<NovelBookInfo> bookInfos = null;
        if (books != null && books.size() > 0) {
            bookInfos = new ArrayList<>(size);
            int count = Math.min(books.size(), size);
            for (int i=0; i<count; i++) {
                BookDetailInfo shelfBook = books.get(i);
                NovelBookInfo book = new NovelBookInfo();
                if (shelfBook != null) {
                    book.setName(shelfBook.bookName);
                    book.setCoverUrl(shelfBook.coverUrl);
                    book.setAuthor(shelfBook.author);
                    book.setProgress(shelfBook.viewProgress);
                    book.setCurrentChapterId(shelfBook.currentCid);
                    book.setCurrentChapterName(shelfBook.currentChapter);
                    book.setGid(shelfBook.gid);
                    bookInfos.add(book);
                }
            }
        }
        if (callback != null) {
            BookListServiceHolder holder = (BookListServiceHolder) callback;
            BookshelfUtils.dispatchBookList(bookInfos, holder.service);
        }
    }

    /**
     * Builds a request keyed by the id's string form, attaches a FetchCallback carrying this
     * manager, the listener and the id, then starts it.
     */
    public void loadBookDetail(long id, DetailListener listener) {
        String key = PreferenceReader.keyOf(id, "");
        UrlRequest request = new UrlRequest(key);
        FetchCallback callback = new FetchCallback(this, listener, id);
        request.callback = callback;
        request.execute();
    }

    /**
     * Any exception while building or starting the request is logged under TAG instead of reaching
     * the caller.
     */
    public void fetchBookDetail(Context context, long gid, boolean showLogin) {
        try {
            DetailCallbackImpl callback =
                    new DetailCallbackImpl(this, gid, context, showLogin);
            loadBookDetail(gid, callback);
        } catch (Exception e) {
            NovelLog.log(TAG, e.getMessage());
        }
    }

    /**
     * Recent downloads, when present, are sorted with sortComparator and delivered directly;
     * otherwise the books are fetched through ShelfBookHelper, with load and fail callbacks that
     * carry the same listener and size.
     */
    public static void loadBooksWithCallback(Context context, BookListListener callback, int size) {
        ArrayList books = BookInfoManager.getInstance().getRecentDownloads(size);
        if (books.size() > 0) {
            Collections.sort(books, sortComparator);
            deliverBookInfos(books, callback, size);
        } else {
            ShelfBookHelper.fetchShelfBooks(context,
                    new LoadCallback(context, callback, size),
                    new FailCallback(context, callback, size),
                    true, false, "");
        }
    }


    /**
     * Parses the key to an id and returns the found book's coverUrl field, or null when no book
     * matches.
     */
    public String getBookTitleByKey(String bookKey) {
        long bookId = AppConfig.parseLong(bookKey);
        BookInfo book = BookInfoManager.getInstance().findBook(bookId, false);
        if (book != null) {
            return book.coverUrl;
        }
        return null;
    }

    /**
     * Linear search of the tasks cached by loadOfflineShelfItems; returns null before the first
     * load or when no gid matches.
     */
    public String getBookTitle(long bookId) {
        if (rawBooks == null) return null;
        for (BookInfo book : rawBooks) {
            if (book.gid == bookId) {
                return book.bookName;
            }
        }
        return null;
    }

    /**
     * Adds items to gidMap in place and returns it; on a repeated gid it keeps one item and
     * records the other's download id. If either side has a percent of -1, the existing item
     * stays; otherwise the higher percent wins. With existing 40 and new 70, the new item replaces
     * the old one and the existing download id is recorded.
     */
    public final HashMap<Long, BookItem> mergeDuplicateGids(HashMap<Long, BookItem> gidMapArg, ArrayList<BookItem> books) {
        HashMap<Long, BookItem> gidMap = gidMapArg;
        HashMap<Long, Long> deletedIds = null;
        for (BookItem item : books) {
            final long gid = item.gid;
            if (!gidMap.containsKey(gid)) {
                gidMap.put(gid, item);
                continue;
            }
            if (deletedIds == null) {
                deletedIds = new HashMap<>();
            }
            long deletedId = item.downloadId;
            int updated;
            int insertSegId = gidMap.get(gid).downloadPercent;
            int sourceSegId = item.downloadPercent;
            if (insertSegId == -1 || sourceSegId == -1) {
                updated = -2;
            } else if (insertSegId > sourceSegId) {
                updated = 1;
            } else if (insertSegId < sourceSegId) {
                updated = -1;
            } else {
                updated = 0;
            }
            if (updated == 0) {
                // Same progress: keep the item that has a download id.
                long idForExisting = gidMap.get(gid).downloadId;
                long idForNew = item.downloadId;
                int preferred = 1;
                // Keeps the existing item when it has a positive id and the new one a negative id,
                // and swaps only when the existing id is negative and the new one positive; any
                // other pair keeps the existing item. For existing -1 and new 8 the result is -1,
                // a swap.
                if (idForExisting <= 0 || idForNew >= 0) {
                    preferred = idForExisting < 0 && idForNew > 0 ? -1 : 0;
                }
                if (preferred == -1) {
                    deletedId = gidMap.get(gid).downloadId;
                    gidMap.remove(gid);
                    gidMap.put(gid, item);
                }
            } else if (updated == -1) {
                deletedId = gidMap.get(gid).downloadId;
                gidMap.remove(gid);
                gidMap.put(gid, item);
            }
            // Only one download id per gid is kept, so a later duplicate of the same gid
            // overwrites an earlier entry.
            deletedIds.put(gid, deletedId);
        }
        // The losing download ids go to RemoveGidsTask, run through TaskExecutor under the name
        // delSameGidNovelItems.
        if (deletedIds != null && !deletedIds.isEmpty() && deletedIds.keySet().iterator().hasNext()) {
            RemoveGidsTask t = new RemoveGidsTask(this, deletedIds);
            TaskExecutor.execute(t ,
                    "delSameGidNovelItems");
        }
        return gidMap;
    }
}
