/*
 * TypeToken subclass whose type field gives Gson the full Map<Long, ShelfEntry> type, which type
 * erasure would otherwise lose.
 */
package novel.shelf.cache;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The shelf cache's map type (book id to entry), kept at runtime for Gson.
 */
public class ShelfCacheTypeToken extends TypeToken<Map<Long, ShelfEntry>> {
    /**
     * Taken from the TypeToken at construction, so every instance holds the same parameterized
     * type.
     */
    public final Type type = getType();

    public ShelfCacheTypeToken(ShelfCacheManager manager) {
    }
}
