/*
 * Runnable that starts an ad load through the owning AdLoader at most once among all holders of
 * the same AtomicBoolean. run uses getAndSet(true), so only the first caller to find the flag
 * false calls loadAd, and later runs do nothing.
 */
package com.meltara.speech.request;

import android.content.Context;

import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.voicereadsdk.bean.AdSlot;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleShotLoader implements Runnable {
    public final AtomicBoolean loaded;
    public final Context context;
    public final AdSlot slot;
    public final HttpCallback callback;
    public final AdLoader owner;

    /**
     * The once-only guard holds only if loaded is the same instance given to any competing path,
     * for example a TimeoutValueCallback built with this flag.
     */
    public SingleShotLoader(AdLoader owner, AtomicBoolean loaded, Context context, AdSlot slot, HttpCallback callback) {
        this.owner = owner;
        this.loaded = loaded;
        this.context = context;
        this.slot = slot;
        this.callback = callback;
    }

    @Override
    public void run() {
        // the shared flag makes sure the ad is loaded only once
        if (!loaded.getAndSet(true)) {
            owner.loadAd(context, slot, callback);
        }
    }
}
