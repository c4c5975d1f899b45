/*
 * ValueCallback that, when a value arrives, removes a pending timeout Runnable from the loader's
 * handler and then loads the ad unless the shared flag shows that a load has already started. When
 * the timeout task shares the same AtomicBoolean, whichever side sets the flag first calls loadAd
 * and the other does nothing.
 */
package com.meltara.speech.request;

import android.content.Context;
import android.webkit.ValueCallback;

import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.voicereadsdk.bean.AdSlot;

import java.util.concurrent.atomic.AtomicBoolean;

public class TimeoutValueCallback implements ValueCallback {
    public final Runnable timeoutTask;
    public final AtomicBoolean loaded;
    public final Context context;
    public final AdSlot slot;
    public final HttpCallback callback;
    public final AdLoader loader;

    public TimeoutValueCallback(AdLoader loader, Runnable timeoutTask, AtomicBoolean loaded, Context context, AdSlot slot, HttpCallback callback) {
        this.loader = loader;
        this.timeoutTask = timeoutTask;
        this.loaded = loaded;
        this.context = context;
        this.slot = slot;
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Object value) {
        // value must be a String, or the cast throws ClassCastException before the timeout task is
        // removed.
        String deviceId = (String) value;
        // value arrived in time: cancel the pending timeout task
        loader.handler.removeCallbacks(timeoutTask);
        // The flag is still checked after removeCallbacks because the timeout task may already
        // have run and set it.
        if (!loaded.getAndSet(true)) {
            loader.loadAd(context, slot, callback);
        }
    }
}
