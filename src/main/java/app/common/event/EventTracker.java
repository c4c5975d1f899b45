/*
 * Sends each tracked page event to the statistics under its enum name in lower case, e.g.
 * event_show_error_page.
 */
package app.common.event;

import novel.bookshelf.reward.ActivityHolder;

/** Reports the reader's page events to the statistics, once per event and page shown. */
public class EventTracker {
    public void track(TrackEvent event) {
        ActivityHolder.reportEvent("novel", "show", "readpage", event.name().toLowerCase(), null);
    }
}
