/*
 * Shows the toast it was built with when run; with a null toast it does nothing, like the cancel
 * task.
 */
package app.novel.reader.bottom;

import android.widget.Toast;

/** Shows the repeating toast again. */
public class ToastShowTask implements Runnable {
    public final ToastTimers timers;
    public final Toast toast;

    public ToastShowTask(ToastTimers timers, Toast toast) {
        this.timers = timers;
        this.toast = toast;
    }

    @Override
    public void run() {
        if (toast != null) {
            toast.show();
        }
    }
}
