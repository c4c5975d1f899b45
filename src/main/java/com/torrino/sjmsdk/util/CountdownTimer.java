/*
 * CountdownTimer under util; its constructor only passes arguments through.
 */
package com.torrino.sjmsdk.util;

public class CountdownTimer extends com.torrino.sjmsdk.bidding.CountdownTimer {
    public CountdownTimer(long millis, TimerCallback callback) {
        super(millis, callback);
    }
}
