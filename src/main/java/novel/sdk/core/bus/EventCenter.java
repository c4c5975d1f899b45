/*
 * Subscribers live in one set. A subscriber may also be filed under a tag, so that dropping the
 * tag drops all of them.
 */
package novel.sdk.core.bus;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The novel SDK's event bus: the objects that listen to its events.
 */
public class EventCenter {
    public static final EventCenter instance = new EventCenter();
    /**
     * Copy-on-write: duplicates are ignored and iteration never sees concurrent changes, at the
     * cost of a full copy on every write.
     */
    public final Set<Object> subscribers = new CopyOnWriteArraySet<>();

    public static EventCenter getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    /** Subscribers registered under a tag (an owner or a name), to be dropped together. */
    public final Map<Object, List<Object>> tagged = new ConcurrentHashMap<>();

    public void register(Object tag, Object subscriber) {
        register(subscriber);
        // computeIfAbsent creates the tag's list atomically; a null tag throws.
        tagged.computeIfAbsent(tag, key -> new CopyOnWriteArrayList<>()).add(subscriber);
    }

    /** Drops the subscriber, and the subscribers registered under it as their tag; none for null. */
    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        subscribers.remove(subscriber);
        // Works for both roles: after register("shelf", a) and register("shelf", b),
        // unregister("shelf") drops both a and b.
        List<Object> owned = tagged.remove(subscriber);
        if (owned != null) {
            subscribers.removeAll(owned);
        }
    }

    public void unregisterByTag(String tag) {
        unregister(tag);
    }
}
