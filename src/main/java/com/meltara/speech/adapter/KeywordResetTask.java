/*
 * Runnable that turns off the owner's flip flag, so keyword items bound after it runs no longer
 * flip.
 */
package com.meltara.speech.adapter;

public class KeywordResetTask implements Runnable{

    public final ClockKeywordAdapter owner;

    public KeywordResetTask(ClockKeywordAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ClockKeywordAdapter.setRotateEnabled(owner, false);
    }
}
