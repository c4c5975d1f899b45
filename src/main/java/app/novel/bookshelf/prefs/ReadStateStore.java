package app.novel.bookshelf.prefs;

import android.text.TextUtils;

import java.util.HashMap;

import novel.core.app.config.AppConfig;

/**
 * 开关状态读取与按 gid 的内存缓存。
 */
public enum ReadStateStore {
    instance;

    /** gid → 来源 的内存缓存，null 表示尚未写入。 */
    public static HashMap<String, String> cache;

    /** 开关开启时返回 "1"，否则返回 "0"。 */
    public static String getReadFlag() {
        return (AppConfig.isEnabled()) ? "1" : "0";
    }

    /**
     * 更新内存缓存中的单个 gid；gid 或 value 为空时忽略。
     *
     * @param gid    书籍 gid
     * @param value  缓存值
     */
    public static void putCache(String gid, String value) {
        // Empty or null gid or value leaves the cache untouched and does not create it; a repeated
        // gid overwrites its source.
        if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(value)) {
            if (cache == null) {
                cache = new HashMap<>();
            }
            cache.put(gid, value);
        }
    }
}
