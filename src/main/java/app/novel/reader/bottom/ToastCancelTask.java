package app.novel.reader.bottom;

import android.widget.Toast;

/** Shows the repeating toast again. */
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
            toast.show();
        }
    }
}
