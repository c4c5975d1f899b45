/*
 * Keeps listeners keyed by tag in registration order, guarded by the map's own lock. register adds
 * or replaces a listener and unregister removes one. dispatch copies the values under the lock and
 * then calls each listener outside it, so a listener may register or unregister during a dispatch
 * without deadlock or a concurrent-modification error.
 */
package novel.sdk.core.registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.nightmode.NightModeListener;

/**
 * The novel screens and views that follow night-mode changes, each under the tag it registered
 * with.
 */
public class NightModeRegistry {
    public static final NightModeRegistry instance = new NightModeRegistry();
    public final Map<Object, NightModeListener> listeners = new LinkedHashMap<>();

    public static NightModeRegistry getInstance() {
        return instance;
    }

    public static void register(Object tag, NightModeListener listener) {
        synchronized (instance.listeners) {
            // A tag already present keeps its original place in the order but gets the new
            // listener.
            instance.listeners.put(tag, listener);
        }
    }

    public void unregister(Object tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    /**
     * Tells every registered listener; a copy is walked so a listener may unregister itself.
     */
    public void dispatch(boolean isNightMode) {
        List<NightModeListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners.values());
        }
        // Listeners added during this loop are missed this time, and ones removed during it still
        // get this call.
        for (NightModeListener listener : copy) {
            listener.onNightModeChanged(isNightMode);
        }
    }
}
