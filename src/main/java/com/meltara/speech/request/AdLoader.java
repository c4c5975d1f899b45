/*
 * Requests a single ad after whichever comes first: the OAID lookup answering, or a one-second
 * main-thread timeout. Both paths receive the same AtomicBoolean, and the OAID callback also
 * receives the timeout Runnable. loadAd posts the slot's user ids, the extra and the OAID to the
 * singleAd endpoint, and the given callback gets the response.
 */
package com.meltara.speech.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.util2.DeviceInfo;
import com.meltara.speech.voicereadsdk.bean.AdSlot;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Loads one ad for a slot once the device's OAID is known, or after a second without it. */
public class AdLoader {

    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The request's extra, the host's data sent back with the ad's reports. */
    private final String extra;

    public AdLoader(String extra) {
        // A null extra becomes an empty string, so the request map never holds null for it.
        this.extra = extra == null ? "" : extra;
    }

    public void load(Context context, AdSlot slot, HttpCallback callback) {
        // A fresh flag per call, so overlapping loads never share one.
        AtomicBoolean loaded = new AtomicBoolean(false);
        Runnable timeout = new SingleShotLoader(this, loaded, context, slot, callback);
        handler.postDelayed(timeout, 1000);
        DeviceInfo.getOaid(context, new TimeoutValueCallback(this, timeout, loaded, context, slot, callback));
    }

    public void loadAd(Context context, AdSlot slot, HttpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", slot.getUserId());
        map.put("mediaUserId", slot.getMediaUserId());
        map.put("extra", extra);
        // DeviceInfo.oaid is read at send time. A request sent on timeout, before any OAID
        // arrived, carries an empty string here.
        map.put("oaid", DeviceInfo.oaid == null ? "" : DeviceInfo.oaid);
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        apiClient.apiService.singleAd(apiClient.createRequestBody(map)).enqueue(callback);
    }
}
