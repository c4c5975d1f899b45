package novel.sdk.core.bus;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The novel SDK's event bus: the objects that listen to its events.
 */
public class EventCenter {
    public static final EventCenter instance = new EventCenter();
    public final Set<Object> subscribers = new CopyOnWriteArraySet<>();

    public static EventCenter getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
