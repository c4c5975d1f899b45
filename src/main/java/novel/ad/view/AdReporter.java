/*
 * The synchronized set's add returns false for an id already in it, which makes the check and the
 * insert one step. A null id is never reported or stored.
 */
package novel.ad.view;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import novel.ad.AdTracker;

/**
 * Reports each reward ad's show once; reset forgets them, so that a new ad is reported again.
 */
public class AdReporter {
    static final Set<String> reported = Collections.synchronizedSet(new HashSet<String>());

    public static void report(String adId) {
        if (adId != null && reported.add(adId)) {
            AdTracker.track("show", adId);
        }
    }

    public static void reset() {
        reported.clear();
    }
}
