/*
 * Creates the SDK's Retrofit service once, inside a lazily made singleton, and turns requests into
 * form maps for it. createRequestBody starts from the common params and adds the request's own
 * entries, which overwrite common keys of the same name. The post and report methods build such a
 * map and return an unsent Call for the caller to enqueue or execute.
 */
package com.meltara.speech.api;

import com.google.gson.JsonElement;
import com.meltara.speech.net.CommonParams;
import com.meltara.speech.net.RetrofitFactory;
import com.meltara.speech.util2.GsonUtils;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * The SDK's server: SpeechApi made by RetrofitFactory on the base URL that the setting
 * "voicesdk.server" gives, and the form bodies with the common params.
 */
public class ApiClient {

    /**
     * The JVM creates INSTANCE on first access to Holder, once, even under concurrent first calls.
     */
    public static class Holder {
        public static final ApiClient INSTANCE = new ApiClient();
    }

    /**
     * The base URL is read once here, so a later change to the property does not reach this
     * instance.
     */
    public final SpeechApi apiService = RetrofitFactory.InstanceHolder.instance.create(baseUrl(), SpeechApi.class);

    public static String baseUrl() {
        // The default applies when the property is unset; the slash is appended because Retrofit
        // requires a base URL ending in '/'.
        return System.getProperty("voicesdk.server", "http://127.0.0.1:8080") + "/";
    }

    /** The common params, then the request's own: a map, or a bean's fields. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> createRequestBody(Object request) {
        CommonParams params = CommonParams.buildCommonParams().params;
        if (request instanceof Map) {
            // Request entries go in after the common ones, replacing any of the same key.
            params.putAll((Map<String, Object>) request);
        } else {
            // The request must serialize to a JSON object: null or a bare string makes
            // getAsJsonObject throw.
            for (Map.Entry<String, JsonElement> e : GsonUtils.gson.toJsonTree(request).getAsJsonObject().entrySet()) {
                // Primitives become their plain string and nested values their JSON text:
                // {"n":5,"tags":["a"]} gives "5" and "[\"a\"]".
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        return params;
    }

    public Call<HttpResponse<Object>> postComment(String adId, String content, String nickname) {
        Map<String, Object> map = new HashMap<>();
        map.put("adId", adId);
        map.put("content", content);
        map.put("nickname", nickname);
        return apiService.liveSendImMsg(createRequestBody(map));
    }

    public Call<HttpResponse<Object>> reportInstallStart(String token, String logId, String tagId, String packageName) {
        // The token goes in a Bearer authorization header, apart from the form map.
        return apiService.notifyInstallStart("Bearer " + token, createRequestBody(appParams(logId, tagId, packageName)));
    }

    public Call<HttpResponse<Object>> reportDownloadComplete(String token, String logId, String tagId, String packageName) {
        return apiService.notifyDownloadEnd("Bearer " + token, createRequestBody(appParams(logId, tagId, packageName)));
    }

    private static Map<String, Object> appParams(String logId, String tagId, String packageName) {
        Map<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("tagId", tagId);
        map.put("packageName", packageName);
        return map;
    }
}
