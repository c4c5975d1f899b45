/*
 * All state is static and shared. Only slogs is a concurrent map; the three strings are plain
 * fields, read and written without locks.
 */
package novel.sdk.core.base.common.search.source;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the books put on the shelf from a page were found: each book's slog, and the search
 * query, source type and source of the last one.
 */
public class SearchSourceTracker {
    public static final Map<String, String> slogs = new ConcurrentHashMap<>();
    public static String query;
    public static String sourceType;
    public static String source;

    public static void recordSlog(String gid, String slog) {
        // A null slog is skipped, so an earlier slog for the same gid stays. A null gid throws
        // from the map.
        if (slog != null) {
            slogs.put(gid, slog);
        }
    }

    public static void setSourceType(String type) {
        sourceType = type;
    }

    public static void setSource(String from) {
        source = from;
    }
}
