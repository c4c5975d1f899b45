/*
 * One shared instance: a concurrent map from page id to reward ad data, and a volatile current
 * page id, so a write on one thread is seen by reads on others.
 */
package novel.ad.view;

import java.util.concurrent.ConcurrentHashMap;

import novel.sdk.reader.ad.core.data.NoAdDataInfo;

/**
 * The reward ads the entrance showed, by page id, and the page whose ad shows now.
 */
public class AdCache {
    private static final AdCache INSTANCE = new AdCache();
    public final ConcurrentHashMap<String, NoAdDataInfo> pageAdMap = new ConcurrentHashMap<>();
    public volatile String currentPageId;

    public static AdCache getInstance() {
        return INSTANCE;
    }
}
