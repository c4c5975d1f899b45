/*
 * One shared set of hosts. A copy-on-write set ignores duplicates and lets callers iterate while
 * others add or remove, with each change copying the set.
 */
package novel.ad.registry;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import novel.plugin.lifecycle.AdViewHost;

/**
 * The ad views attached now, which the reader's lifecycle reaches.
 */
public class AdViewRegistry {
    private static final AdViewRegistry INSTANCE = new AdViewRegistry();
    public final Set<AdViewHost> hosts = new CopyOnWriteArraySet<>();

    public static AdViewRegistry getInstance() {
        return INSTANCE;
    }
}
