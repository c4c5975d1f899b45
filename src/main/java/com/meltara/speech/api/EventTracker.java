/*
 * Sends fire-and-forget behaviour events. Every overload ends in report, which builds the Retrofit
 * service on first use, wraps the event name and params in a map, adds the common params through
 * ApiClient and enqueues the call with a callback that ignores the result.
 */
package com.meltara.speech.api;

import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.net.RetrofitFactory;
import com.meltara.speech.util2.SpeechPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's behaviour events: each goes to the server's event report (BehaviorApi) with the user's
 * token, its name and its params.
 */
public class EventTracker {

    /**
     * Built on first report against the same base URL as ApiClient.
     */
    public static BehaviorApi api;

    public static void track(String event) {
        report(SpeechPrefs.getToken(), event, null);
    }

    public static void track(String event, Map<String, ?> params) {
        report(SpeechPrefs.getToken(), event, params);
    }

    public static void report(String event, Map<String, ?> params) {
        report(SpeechPrefs.getToken(), event, params);
    }

    public static void report(String token, String event, Object params) {
        if (api == null) {
            api = RetrofitFactory.InstanceHolder.instance.create(ApiClient.baseUrl(), BehaviorApi.class);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        // null becomes an empty string, a Map becomes JSON object text ({"type":2} becomes
        // "{\"type\":2}"), and anything else is passed on as is.
        map.put("params", params == null ? "" : params instanceof Map ? new org.json.JSONObject((Map<?, ?>) params).toString() : params);
        api.reportEvent("Bearer " + token, ApiClient.Holder.INSTANCE.createRequestBody(map)).enqueue(new EmptyCallback());
    }
}
