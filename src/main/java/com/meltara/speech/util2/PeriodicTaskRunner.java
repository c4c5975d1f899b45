/*
 * Runs task repeatedly on the main thread. A single-thread scheduler fires every period
 * milliseconds after a 100 ms initial delay, and each tick only posts task to a main-looper
 * Handler. task must be set before startRepeating. stop cancels the schedule but leaves the
 * executor running, so the runner can be started again.
 */
package com.meltara.speech.util2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PeriodicTaskRunner {
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture<?> future = null;
    public Runnable task = null;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    private void postTask() {
        mainHandler.post(task);
    }

    public void startRepeating(long period) {
        // Stopping first means a second call replaces the schedule instead of adding another.
        stop(); // 避免重复启动
        if (executor != null && !executor.isShutdown()) {
            future = executor.scheduleAtFixedRate(this::postTask, 100, period, TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        if (future != null) {
            // cancel(false) lets a tick that is already running finish, so one post made just
            // before stop can still reach the main thread.
            future.cancel(false);
        }
    }
}
