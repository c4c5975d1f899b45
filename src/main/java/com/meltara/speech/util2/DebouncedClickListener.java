/*
 * Drops clicks that come within 800 ms of the last accepted one and forwards the rest to
 * onDebouncedClick.
 */
package com.meltara.speech.util2;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止快速重复点击达到多次回调的效果
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public long lastClickTime;

    @Override
    public void onClick(View v) {
        // lastClickTime starts at 0, so the first click passes; the stamp is taken after the
        // callback returns.
        if (SystemClock.elapsedRealtime() - lastClickTime > 800) {
            onDebouncedClick(v);
            lastClickTime = SystemClock.elapsedRealtime();
        }
    }

    public abstract void onDebouncedClick(View v);
}
