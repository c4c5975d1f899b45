/*
 * Each time the dialog starts, confirm is disabled, the full time is shown, and a one-second timer
 * feeds the remaining time to updateCountdown until onFinish enables confirm. dismiss cancels the
 * timer, so confirm is never enabled after the dialog has closed.
 */
package com.meltara.speech.dialog;

import android.os.CountDownTimer;

import android.content.Context;

/** A dialog whose confirm button counts down buttonTime ms once shown before it can be tapped; the tap closes it. */
public abstract class BaseCountdownDialog extends BaseDialog3 {

    /** Set by a host that shows the dialog again: no view or click event is reported. */
    public boolean skipTracking;
    /**
     * Read in onStart, so it must be set before show.
     */
    public long buttonTime = 3000;
    public CountDownTimer countDownTimer;

    public BaseCountdownDialog(Context context, int theme) {
        super(context, theme);
    }

    public abstract void updateCountdown(long buttonTime);

    public abstract void enableConfirm();

    public abstract void disableConfirm();

    @Override
    protected void onStart() {
        super.onStart();
        disableConfirm();
        updateCountdown(buttonTime);
        // A new timer on each start; with 3000 the ticks pass about 3000, 2000 and 1000, then
        // onFinish.
        countDownTimer = new CountDownTimer(buttonTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                enableConfirm();
            }
        }.start();
    }

    public void onConfirmClick() {
        // Subclasses call this from the confirm button once it is enabled.
        dismiss();
    }

    @Override
    public void dismiss() {
        // Null when the dialog is dismissed before ever starting.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }
}
