/*
 * Runnable that turns off the owner's animation flag, so progress items bound after it runs no
 * longer animate.
 */
package com.meltara.speech.adapter;

public class ProgressResetTask implements Runnable {

    public final ClockProgressAdapter owner;

    public ProgressResetTask(ClockProgressAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ClockProgressAdapter.setAnimateEnabled(owner, false);
    }
}
