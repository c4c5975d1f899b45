/*
 * Handles calls that return a raw body. It reads the body text, parses it as JSON and passes the
 * whole string to onSuccess when the code field is 200. Other codes, HTTP error statuses, network
 * failures and unreadable or non-JSON bodies all reach onError.
 */
package com.meltara.speech.net;

import com.meltara.speech.voicereadsdk.constant.VoiceConstant;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class StringCallback implements Callback<ResponseBody> {

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        ApiException apiException = new ApiException(VoiceConstant.NET_ERROR_CODE, VoiceConstant.NET_ERROR_MSG, t);
        onError(apiException);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String res = response.body().string();
                JSONObject jsonObject = new JSONObject(res);
                // optInt gives 0 when code is missing or not a number, so such a body is treated
                // as an error with code 0 and, if msg is absent too, an empty message from
                // optString.
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                if (code == 200) {
                    onSuccess(res);
                } else {
                    onError(new ApiException(code, msg));
                }
            } catch (IOException | JSONException e) {
                onError(new ApiException(VoiceConstant.NET_ERROR_CODE, VoiceConstant.NET_ERROR_MSG, e));
            }
        } else {
            onError(new ApiException(response.code(), response.message()));
        }
    }

    public abstract void onError(ApiException apiException);

    public abstract void onSuccess(String s);

}
