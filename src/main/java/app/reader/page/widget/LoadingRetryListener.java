/*
 * Same as ErrorRetryListener: a tap reloads through the task's bookView.
 */
package app.reader.page.widget;

/** Loads the current chapter again when its loading view is tapped. */
public class LoadingRetryListener extends ErrorRetryListener {
    public LoadingRetryListener(PageRefreshTask task) {
        super(task);
    }
}
