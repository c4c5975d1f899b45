/*
 * Each tap, on whatever view, calls reload on the task's bookView; LoadingRetryListener inherits
 * this unchanged.
 */
package app.reader.page.widget;

import android.view.View;

/** Loads the current chapter again, from the page's load-error retry button. */
public class ErrorRetryListener implements View.OnClickListener {
    public final PageRefreshTask task;

    public ErrorRetryListener(PageRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.bookView.reload();
    }
}
