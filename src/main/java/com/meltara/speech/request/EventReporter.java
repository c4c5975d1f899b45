/*
 * Sends ad-event reports to the backend through the shared ApiClient instance. Each static method
 * packs its arguments into a HashMap, or takes a bean as is, turns it into a request body with
 * createRequestBody, and enqueues the matching apiService call. Every method except
 * fetchLandingSuccess enqueues a fresh EmptyCallback created inside the method, so the caller gets
 * no outcome back. fetchLandingSuccess passes the caller's own callback through. No state is kept
 * between calls.
 */
package com.meltara.speech.request;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.req.UploadErrorData;
import com.meltara.speech.voicereadsdk.bean.resp.LandingSuccess;

import java.util.HashMap;

public class EventReporter {

    /**
     * Sends logId and tagId to tagShow; reportTagClick, reportTagPlay and reportTagComplete build
     * the same two-key body for their own endpoints.
     */
    public static void reportTagShow(String logId, String tagId) {
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("tagId", tagId);
        apiClient.apiService.tagShow(apiClient.createRequestBody(map)).enqueue(new EmptyCallback<>());
    }

    public static void reportTagClick(String logId, String tagId) {
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("tagId", tagId);
        apiClient.apiService.tagClick(apiClient.createRequestBody(map)).enqueue(new EmptyCallback<>());
    }

    public static void reportTagPlay(String logId, String tagId) {
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("tagId", tagId);
        apiClient.apiService.tagPlay(apiClient.createRequestBody(map)).enqueue(new EmptyCallback<>());
    }

    public static void reportTagComplete(String logId, String tagId) {
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("tagId", tagId);
        apiClient.apiService.tagComplete(apiClient.createRequestBody(map)).enqueue(new EmptyCallback<>());
    }

    /**
     * Same body as the other tag reports, plus finishType as a third key.
     */
    public static void reportTagFinish(String logId, String tagId, String finishType) {
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("tagId", tagId);
        map.put("finishType", finishType);
        apiClient.apiService.tagFinish(apiClient.createRequestBody(map)).enqueue(new EmptyCallback<>());
    }


    /**
     * The LandingSuccess response or error goes to the given callback, not to an EmptyCallback.
     */
    public static void fetchLandingSuccess(String logId, HttpCallback<LandingSuccess> callback) {
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        apiClient.apiService.landingSuccess(apiClient.createRequestBody(map)).enqueue(callback);
    }

    public static void reportAdClose(String adId) {
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("adId", adId);
        // closeType is fixed to the literal "close"; the caller supplies only adId.
        map.put("closeType", "close");
        apiClient.apiService.adClose(apiClient.createRequestBody(map)).enqueue(new EmptyCallback<>());
    }


    /**
     * The bean itself goes to createRequestBody instead of a map, so the body's fields come from
     * BaseAppInfo.
     */
    public static void uploadAppInfo(BaseAppInfo baseAppInfo) {
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        apiClient.apiService.uploadAppInfo(apiClient.createRequestBody(baseAppInfo)).enqueue(new EmptyCallback<>());
    }

    public static void uploadErrorData(UploadErrorData uploadErrorData) {
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        apiClient.apiService.deviceError(apiClient.createRequestBody(uploadErrorData)).enqueue(new EmptyCallback<>());
    }

    /**
     * token is not put in the body; it is passed separately to notifyInstallSuccess with a "Bearer
     * " prefix, so "abc" becomes "Bearer abc".
     */
    public static void reportAppInstall(String token, String logId, String tagId, String packageName, String downloadAppMd5, String installAppMd5, boolean isMd5Equals) {
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("tagId", tagId);
        map.put("packageName", packageName);
        map.put("downloadAppMd5", downloadAppMd5);
        map.put("installAppMd5", installAppMd5);
        // isMd5Equals is stored as a boolean, not a string, and comes from the caller; this method
        // does not compare the two hashes itself.
        map.put("isMd5Equals", isMd5Equals);
        apiClient.apiService
                .notifyInstallSuccess("Bearer " + token, apiClient.createRequestBody(map))
                .enqueue(new EmptyCallback<>());
    }

    /**
     * The body keys differ from the parameter names: ecpm is sent under "icpm" and rewardPrice
     * under "reward".
     */
    public static void reportIcpmReward(String logId, String tagId, int ecpm, String rewardPrice) {
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        map.put("tagId", tagId);
        map.put("icpm", ecpm);
        map.put("reward", rewardPrice);
        apiClient.apiService.rewardReport(apiClient.createRequestBody(map)).enqueue(new EmptyCallback<>());
    }
}
