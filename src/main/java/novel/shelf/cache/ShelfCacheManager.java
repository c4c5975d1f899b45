/*
 * Keeps a JSON cache of bookshelf entries in a SharedPreferences file, keyed by book gid, one map
 * per user plus a separate map for the logged-out shelf. Writes go through saveItem or saveItems,
 * which stamp each book with the current time and pass it to saveShelfCache. That method reads the
 * stored map, keeps the newer entry for each gid and writes the map back. loadShelfItems reads the
 * user map and the logged-out map and merges them into one list, again preferring the newer copy
 * of a book.
 */
package novel.shelf.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import novel.bookshelf.reward.ActivityHolder;
import novel.core.app.config.AppConfig;
import novel.sdk.core.model.BookInfo;
import novel.sdk.core.business.service.config.storage.prefs.impl.PreferenceStore;
import com.google.gson.Gson;

/**
 * 书架内容缓存管理
 */
public class ShelfCacheManager {

    /**
     * NOVEL_SP_SHELF_CACHE
     */
    private static final String SP_SHELF_CACHE = "NOVEL_SP_SHELF_CACHE";
    /**
     * 书架缓存 key;
     */
    private static final String KEY_SHELF_CACHE_DATA = "key_shelf_cache_data_";
    /**
     * 未登录用户的书架缓存
     */
    private static final String KEY_NO_LOGIN_SHELF_CACHE_DATA = "key_no_login_shelf_cache_data";

    /**
     * Created lazily by getGson and then reused; the field is public and its creation is not
     * synchronized.
     */
    public Gson gson;

    /**
     * Writes an empty string instead of removing the key; readCacheMap treats an empty value as
     * absent, so loadShelfItems then sees no logged-out cache.
     */
    public void clearNoLoginCache() {
        PreferenceStore.get(SP_SHELF_CACHE).prefs.edit().putString(KEY_NO_LOGIN_SHELF_CACHE_DATA, "").apply();
    }

    /**
     * The cache is read from "key_shelf_cache_data_" plus the uid but written under
     * ActivityHolder.getShelfCacheKey(), so the merge builds on the uid entry. The whole map is
     * rewritten on every call.
     */
    public final void saveShelfCache(final List<ShelfEntry> shelfEntries) {
        String saveJson = null;
        Map<Long, ShelfEntry> cacheMap = readCacheMap(KEY_SHELF_CACHE_DATA + AppConfig.getUid());

        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }

        // With an empty cache every non-null entry is put; if the list holds the same gid twice,
        // the later one replaces the earlier.
        if (isMapEmpty(cacheMap)) {
            if (shelfEntries != null) {
                for (ShelfEntry item : shelfEntries) {
                    if (item == null) {
                        continue;
                    }
                    cacheMap.put(item.gid, item);
                }
            }
            if (!isMapEmpty(cacheMap)) {
                saveJson = getGson().toJson(cacheMap);
            }
        } else {
            // Existing cache: an entry replaces the cached one only if its updateTime is strictly
            // greater. Example: cached gid 7 at 100, new at 150, replaced; new at 100, cached
            // kept.
            for (ShelfEntry newEntry : shelfEntries) {
                if (newEntry == null) {
                    continue;
                }
                long oid = newEntry.gid;
                ShelfEntry item = cacheMap.get(oid);
                if (item == null || item.updateTime < newEntry.updateTime) {
                    cacheMap.put(oid, newEntry);
                }
            }

            if (!isMapEmpty(cacheMap)) {
                saveJson = getGson().toJson(cacheMap);
            }
        }

        // When there is nothing to save an empty string is stored, which readCacheMap later reads
        // as no cache.
        PreferenceStore.get(SP_SHELF_CACHE).prefs.edit().putString(ActivityHolder.getShelfCacheKey(), saveJson == null ? "" : saveJson).apply();
    }

    /**
     * Stores the string as given under the uid key, without parsing it; null is stored as an empty
     * string.
     */
    public final void saveCacheJson(String json) {
        PreferenceStore.get(SP_SHELF_CACHE).prefs.edit().putString(KEY_SHELF_CACHE_DATA + AppConfig.getUid(), json == null ? "" : json).apply();
    }

    /**
     * Returns null when the preferences are null, the key is missing or empty, or the JSON fails
     * to parse (the exception is only printed). Callers must treat null as an empty cache.
     */
    public final Map<Long, ShelfEntry> readCacheMap(String preferenceKey) {
        SharedPreferences storage = PreferenceStore.get(SP_SHELF_CACHE).prefs;
        String cacheData  = "";
        if (storage != null) {
            cacheData = storage.getString(preferenceKey, "");
        }
        if (TextUtils.isEmpty(cacheData)) {
            return null;
        }
        final Gson gson = getGson();
        Map<Long, ShelfEntry> entryMap = null;
        try {
            entryMap = (Map<Long, ShelfEntry>) gson.fromJson(cacheData, new ShelfCacheTypeToken(this).type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entryMap;
    }

    /**
     * The wall-clock time set here is the value the newer-wins merges in saveShelfCache and
     * loadShelfItems compare.
     */
    public final ShelfEntry toShelfEntry(BookInfo bookInfo) {
        ShelfEntry shelfEntry = new ShelfEntry(bookInfo);
        shelfEntry.updateTime = System.currentTimeMillis();
        return shelfEntry;
    }

    /**
     * Synchronized on this manager, so the read-merge-write in saveShelfCache does not interleave
     * with saveItems; saveCacheJson and clearNoLoginCache are not synchronized.
     */
    synchronized public void saveItem(BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }

        List<ShelfEntry> shelfEntries = new ArrayList<>();
        shelfEntries.add(toShelfEntry(bookInfo));
        saveShelfCache(shelfEntries);
    }

    /**
     * Each entry gets its own currentTimeMillis call, so times within one batch can differ. A null
     * element is not skipped; it becomes an entry with default fields only.
     */
    synchronized public void saveItems(List<BookInfo> bookInfoList) {
        if (isListEmpty(bookInfoList)) {
            return;
        }
        List<ShelfEntry> shelfEntries = new ArrayList<>();
        for (BookInfo bookInfo : bookInfoList) {
            final ShelfEntry shelfEntry = new ShelfEntry(bookInfo);
            shelfEntry.updateTime = System.currentTimeMillis();
            shelfEntries.add(shelfEntry);
        }
        saveShelfCache(shelfEntries);
    }


    /**
     * Returns null if both caches are empty. If only one is empty, the other is returned as a list
     * as it stands. Otherwise the two are merged per gid, newest first.
     */
    public List<BookInfo> loadShelfItems() {
        String userId = ActivityHolder.getShelfCacheKey();

        Map<Long, ShelfEntry> cacheMap = readCacheMap(userId);
        Map<Long, ShelfEntry> tmpNologinMap = readCacheMap(KEY_NO_LOGIN_SHELF_CACHE_DATA);

        final boolean isUserCacheEmpty = (cacheMap == null || cacheMap.isEmpty());
        final boolean isTmpCacheEmpty = (tmpNologinMap == null || tmpNologinMap.isEmpty());

        if (isUserCacheEmpty && isTmpCacheEmpty) {
            return null;
        }

        if (isUserCacheEmpty) {
            return mapToList(tmpNologinMap);
        }

        if (isTmpCacheEmpty) {
            return mapToList(cacheMap);
        }

        // Example: user map {1 at t=200, 2 at t=50}, logged-out map {2 at t=100, 3}. Book 1 is
        // added. Book 2 from the user map loses, so the logged-out copy of 2 stays. The second
        // loop then adds 2 and 3, giving 1, 2, 3.
        List<BookInfo> shelfEntries = new ArrayList<>();
        if (cacheMap != null && tmpNologinMap != null) {
            for (final Long oid : cacheMap.keySet()) {
                ShelfEntry tmpNologinItem = tmpNologinMap.get(oid);
                if (tmpNologinItem != null) {
                    ShelfEntry item = cacheMap.get(oid);
                    // A strict comparison, so on equal times the logged-out copy is kept and the
                    // user copy is dropped.
                    if (item != null && item.updateTime > tmpNologinItem.updateTime) {
                        tmpNologinMap.remove(oid);
                        shelfEntries.add(item);
                    }
                } else {
                    ShelfEntry item = cacheMap.get(oid);
                    if (item != null) {
                        shelfEntries.add(item);
                    }
                }
            }
        }

        // Only logged-out entries that no newer user entry removed are left here. The list order
        // follows each map's iteration order.
        if (tmpNologinMap != null) {
            for (final Long oid : tmpNologinMap.keySet()) {
                ShelfEntry tmpNologinItem = tmpNologinMap.get(oid);
                if (tmpNologinItem != null) {
                    shelfEntries.add(tmpNologinItem);
                }
            }
        }
        return shelfEntries;
    }

    /**
     * A null map gives null, not an empty list; null values are dropped, and each ShelfEntry is
     * added directly as a BookInfo.
     */
    public final List<BookInfo> mapToList(Map<Long, ShelfEntry> map) {
        List<BookInfo> list = null;
        if (map != null) {
            list = new ArrayList<>();
            for (final Long oid : map.keySet()) {
                ShelfEntry item = map.get(oid);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public final boolean isListEmpty(List list) {
        return (list == null || list.isEmpty());
    }

    /**
     * True for null or for a map with no entries.
     */
    public final boolean isMapEmpty(Map map) {
        return (map == null || map.size() <= 0);
    }

    public final Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

}
