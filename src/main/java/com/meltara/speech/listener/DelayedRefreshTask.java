/*
 * Runnable that reloads the owner's current page index and then sets the owner's progress to 1.
 */
package com.meltara.speech.listener;

public class DelayedRefreshTask implements Runnable {
    public final RewardPage owner;

    public DelayedRefreshTask(RewardPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadPage(owner.getPageIndex());
        owner.setProgress(1f);
    }
}
