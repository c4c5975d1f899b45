/*
 * Reports a show event with page "afd", the type's value and "encourage" in the last slot, and no
 * ids.
 */
package novel.sdk.core.ui.stats.detail;

import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.app.business.ad.type.AdDetailType;

/** The reward video's statistics: a show of its place. */
public class AdDetailTracker {
    public static void track(AdDetailType type) {
        ActivityHolder.onEvent("novel", "show", "afd", type.value, null, null, "encourage");
    }
}
