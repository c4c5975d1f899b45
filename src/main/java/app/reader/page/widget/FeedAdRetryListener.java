/*
 * Adds nothing to AdRetryListener, so a tap resets the ad the same way.
 */
package app.reader.page.widget;

/** Asks for the page's feed ad again when its place is tapped. */
public class FeedAdRetryListener extends AdRetryListener {
    public FeedAdRetryListener(PageRefreshTask task) {
        super(task);
    }
}
