/*
 * Passes each tap, with the tapped view, to the listener given at construction; when that listener
 * is null, a tap does nothing.
 */
package app.reader.page.widget;

import android.view.View;

/** The pay prompt's button after a failed purchase: it hands the tap to the plugin's listener. */
public class BalanceRetryListener implements View.OnClickListener {
    public final PageRefreshTask task;
    public final View.OnClickListener listener;

    public BalanceRetryListener(PageRefreshTask task, View.OnClickListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
