package app.reader.policy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Which books and chapters show ads: every key except those made ad-free.
 */
public class AdPolicy {
    public static final Set<String> adFreeKeys = Collections.synchronizedSet(new HashSet<String>());

    public static boolean isAllowed(String key) {
        return !adFreeKeys.contains(key);
    }
}
