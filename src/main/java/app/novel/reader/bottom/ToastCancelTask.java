/*
 * Cancels the toast it was built with when run; with a null toast it does nothing.
 */
package app.novel.reader.bottom;

import android.widget.Toast;

/** Takes the repeating toast away. */
public class ToastCancelTask implements Runnable {
    public final ToastTimers timers;
    public final Toast toast;

    public ToastCancelTask(ToastTimers timers, Toast toast) {
        this.timers = timers;
        this.toast = toast;
    }

    @Override
    public void run() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
