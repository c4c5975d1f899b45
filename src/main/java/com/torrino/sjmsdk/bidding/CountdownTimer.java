/*
 * Wraps Android's CountDownTimer with a start hook. onStart runs on the caller's thread before
 * counting begins, then onTick comes roughly every 100 ms with the time left, and onFinish when it
 * runs out. For 1000 ms that gives about ten ticks. cancel stops the count, and onFinish is not
 * called.
 */
package com.torrino.sjmsdk.bidding;

import android.os.CountDownTimer;

/** An auction's deadline: onStart at once, onTick every 100 ms, onFinish when time is up. */
public class CountdownTimer {
    public interface TimerCallback {
        void onStart();

        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final TimerCallback callback;
    private final CountDownTimer timer;

    public CountdownTimer(long millis, final TimerCallback callback) {
        this.callback = callback;
        timer = new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long left) {
                callback.onTick(left);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        };
    }

    /**
     * Returns this, so one expression can build, start and keep the timer.
     */
    public CountdownTimer start() {
        callback.onStart();
        timer.start();
        return this;
    }

    public void cancel() {
        timer.cancel();
    }
}
