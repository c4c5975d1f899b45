/*
 * Runs a task on the main thread after delayMillis and then again every delayMillis until cancel
 * is called. The repeat comes from RepeatingRunnable, which reads the running flag and replaces
 * pendingTask on each round, so both fields are shared state.
 */
package com.meltara.speech.util2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public class DebouncedHandler extends Handler {

    public long delayMillis; // 延迟时间，默认100ms

    public AtomicBoolean running = new AtomicBoolean(false);
    public Runnable pendingTask;

    public DebouncedHandler() {
        this(100);
    }

    public DebouncedHandler(long delayMillis) {
        super(Looper.getMainLooper());
        this.delayMillis = delayMillis;
    }

    public void schedule(Runnable actionTask) {
        // A second schedule call removes the earlier chain first, so only one task repeats at a
        // time.
        if (running.get()) {
            cancel();
        }
        running.set(true);

        RepeatingRunnable wrappedTask = new RepeatingRunnable(this, actionTask);
        pendingTask = wrappedTask;
        postDelayed(wrappedTask, delayMillis);
    }

    /**
     * Clearing the flag also stops a wrapper that is already running from posting its next round.
     */
    public void cancel() {
        running.set(false);
        if (pendingTask != null) {
            removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }
}
