/*
 * Issues two asynchronous API requests through the shared ApiClient and reports results to
 * caller-supplied callbacks. fetchLiveVideoAccessory lets the HTTP layer decode the response into
 * LiveVideoAccessory and relays it. fetchOverPageResult takes the raw JSON string and parses it
 * with Gson into an HttpResponse wrapper. It then attaches the raw text to the unwrapped data and
 * relays that. Instances hold no state.
 */
package com.meltara.speech.request;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.meltara.speech.api.ApiClient;
import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.net.ResultCallback;
import com.meltara.speech.net.StringCallback;
import com.meltara.speech.util2.GsonUtils;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoAccessory;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;

import java.util.HashMap;

public class VoiceApiRequest {

    /**
     * The result and any error are forwarded to callback.
     */
    public void fetchLiveVideoAccessory(String adId,String logId, String type, HttpCallback<LiveVideoAccessory> callback){
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("adId", adId);
        map.put("logId", logId);
        map.put("type", type);
        // The anonymous HttpCallback only relays success and error; onFailure is not overridden,
        // so transport failures go through HttpCallback's own onFailure.
        apiClient.apiService.liveAccessoryList(apiClient.createRequestBody(map)).enqueue(new HttpCallback<LiveVideoAccessory>() {
            @Override
            public void onSuccess(LiveVideoAccessory entity) {
                callback.onSuccess(entity);
            }

            @Override
            public void onError(ApiException e) {
                callback.onError(e);
            }
        });
    }

    public void fetchOverPageResult(String logId, final ResultCallback<OverPageResult> callback){
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("logId", logId);
        // fromPage is sent as the number 3 on every call; the caller supplies only logId.
        map.put("fromPage", 3);
        apiClient.apiService.overPage(apiClient.createRequestBody(map)).enqueue(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    HttpResponse<OverPageResult> entity;
                    // The TypeToken subclass keeps the generic argument OverPageResult at runtime,
                    // so Gson can build the nested data object, which a plain HttpResponse.class
                    // could not do.
                    entity = GsonUtils.fromJson(
                            result, new TypeToken<HttpResponse<OverPageResult>>() {}.getType());

                    OverPageResult resultEntity = entity.getData();
                    // setRawData receives the whole JSON string, wrapper included, not just the
                    // data part.
                    resultEntity.setRawData(result);
                    callback.onSuccess(resultEntity);

                } catch (JsonParseException e) {
                    // Malformed JSON is reported through onError with the SDK's network error code
                    // and message, and the parse exception is passed along.
                    callback.onError(new ApiException(VoiceConstant.NET_ERROR_CODE,
                            VoiceConstant.NET_ERROR_MSG, e));
                }
            }

            @Override
            public void onError(ApiException e) {
                // Errors from the string layer are passed on unchanged.
                callback.onError(e);
            }
        });
    }
}
