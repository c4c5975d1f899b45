/*
 * Wraps another HttpCallback and forwards success, error and failure to it, casting each success
 * entity to SingleAdDetailResult.
 */
package com.meltara.speech.request;

import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.net.ApiException;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import retrofit2.Call;

public class SingleAdDetailCallback extends HttpCallback {
    public final HttpCallback callback;

    /**
     * The request argument is not stored; only the wrapped callback is kept.
     */
    public SingleAdDetailCallback(VoiceApiRequest request, HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object entity) {
        // A ClassCastException is thrown here if entity is not a SingleAdDetailResult.
        callback.onSuccess((SingleAdDetailResult) entity);
    }

    @Override
    public void onError(ApiException e) {
        // The superclass handling runs before the wrapped callback is told.
        super.onError(e);
        callback.onError(e);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        callback.onFailure(call, t);
    }
}
