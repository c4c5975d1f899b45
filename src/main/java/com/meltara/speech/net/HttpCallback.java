/*
 * Adapts Retrofit's callback to ResultCallback. Transport failures, non-2xx HTTP statuses and
 * server codes other than 200 all reach onError as an ApiException, and only code 200 reaches
 * onSuccess with the unwrapped data.
 */
package com.meltara.speech.net;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback<T> implements Callback<HttpResponse<T>>, ResultCallback<T> {

    @Override
    public void onError(ApiException apiException) {

    }

    @Override
    public void onFailure(Call<HttpResponse<T>> call, Throwable t) {
        // On a network failure the cause is kept, but the code and message are the fixed
        // network-error constants.
        ApiException apiException = new ApiException(VoiceConstant.NET_ERROR_CODE, VoiceConstant.NET_ERROR_MSG, t);
        onError(apiException);
    }

    @Override
    public void onResponse(Call<HttpResponse<T>> call, Response<HttpResponse<T>> response) {
        if (response.isSuccessful()) {
            HttpResponse<T> commonResponse = response.body();
            // Example: HTTP 200 with a body code of 401 calls onError with code 401 and the body's
            // msg, and the data is ignored.
            if (commonResponse.getCode() == 200) {
                T data = commonResponse.getData();
                onSuccess(data);
            } else {
                onError(new ApiException(commonResponse.getCode(), commonResponse.getMsg()));
            }
        } else {
            onError(new ApiException(response.code(), response.message()));
        }
    }

    @Override
    public abstract void onSuccess(T data);

}
