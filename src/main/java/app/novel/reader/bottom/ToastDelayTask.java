/*
 * Reuses the repeat task's timers field but replaces its run with a cancel of those timers.
 */
package app.novel.reader.bottom;

/** The duration is over: the toast and its timers end. */
public class ToastDelayTask extends ToastRepeatTask {
    public ToastDelayTask(ToastTimers timers) {
        super(timers);
    }

    @Override
    public void run() {
        timers.cancel();
    }
}
