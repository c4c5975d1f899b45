/*
 * A TimerTask, so a Timer runs it on the timer's own thread; each run hands the timers' current
 * toast back to showToast.
 */
package app.novel.reader.bottom;

import java.util.TimerTask;

/** Shows the toast again, so it stays up for the timers' duration. */
public class ToastRepeatTask extends TimerTask {
    public final ToastTimers timers;

    public ToastRepeatTask(ToastTimers timers) {
        this.timers = timers;
    }

    @Override
    public void run() {
        timers.showToast(timers.toast);
    }
}
