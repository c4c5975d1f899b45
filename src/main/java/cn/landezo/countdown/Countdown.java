/*
 * Runs a per-second countdown on a Handler and writes each value into the read state of the
 * WapView's current page. start(n) cancels pending ticks and delivers n once. resume() then lets
 * ticks run in chunks of up to five seconds, each ending at threshold and clearing requested.
 * Reaching zero finishes the countdown once and either updates the read state or refreshes the tip
 * text.
 */
package cn.landezo.countdown;

import android.os.Handler;
import android.os.Message;

import cn.landezo.wapsdk.WapView;

public abstract class Countdown implements Countdownable {

    public int remaining;
    /**
     * Stop point of the current chunk, kept five below the count that began it.
     */
    public int threshold;
    /**
     * Set when zero is reached or a non-positive count is given; resume() returns early while it
     * holds.
     */
    public boolean finished;
    public boolean requested;

    public Countdown(int remaining) {
        this.remaining = remaining;
        this.threshold = remaining - 5;
        if (remaining <= 0) {
            finished = true;
        }
    }

    // Each message carries the remaining count; while requested it ticks down once a second until the threshold.
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            remaining = (Integer) msg.obj;
            if (remaining == 0) {
                if (!finished) {
                    finished = true;
                    // Assumes this instance is a ViewCountdown in order to reach its WapView.
                    ViewCountdown viewCountdown = (ViewCountdown) Countdown.this;
                    if (viewCountdown.webView.currentWebView != null) {
                        viewCountdown.webView.currentWebView.getReadState().historyIndex = 0;
                        if (viewCountdown.webView.currentWebView.getReadState().position >= viewCountdown.webView.currentWebView.getReadState().backCount) {
                            WapView.updateReadState(viewCountdown.webView,
                                    viewCountdown.webView.currentWebView.getReadState().groupId, false);
                        } else {
                            viewCountdown.webView.updateTipText(viewCountdown.webView.currentWebView.getReadState());
                        }
                    }
                }
            } else if (requested) {
                ViewCountdown viewCountdown = (ViewCountdown) Countdown.this;
                if (viewCountdown.webView.currentWebView != null) {
                    viewCountdown.webView.currentWebView.getReadState().historyIndex = remaining;
                    viewCountdown.webView.updateTipText(viewCountdown.webView.currentWebView.getReadState());
                }
                // Example: start(12) then resume() gives threshold 7, so 12, 11, 10, 9, 8 and 7
                // are shown before requested clears; a further resume() continues from 7 down to
                // 2.
                if (remaining > threshold) {
                    int next = remaining - 1;
                    Message message = obtainMessage();
                    message.obj = next;
                    sendMessageDelayed(message, 1000);
                } else {
                    requested = false;
                }
            }
        }
    };

    /**
     * With requested unset, the single message only records the count and ticking waits for
     * resume(). A non-positive position finishes without the zero-branch updates.
     */
    public void start(int position) {
        handler.removeCallbacksAndMessages(null);
        remaining = position;
        threshold = position - 5;
        if (position > 0) {
            finished = false;
            handler.removeCallbacksAndMessages(null);
            Message element = handler.obtainMessage();
            element.obj = remaining;
            handler.sendMessage(element);
        } else {
            finished = true;
            requested = false;
        }
    }

    public void resume() {
        // Recomputed before the finished check so each call grants a fresh five-step chunk from
        // the current count.
        threshold = remaining - 5;
        if (finished) return;
        if (!requested) {
            requested = true;
            Message element = handler.obtainMessage();
            element.obj = remaining;
            handler.sendMessage(element);
        }
    }
}
