/*
 * An OkHttp interceptor that copies each outgoing request, adds an appId header taken from the
 * SDK's current VoiceConfig, and passes the copy down the chain.
 */
package com.meltara.speech.http;

import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Names the host app (the SDK's app id) on every request to the SDK's server. */
public class ApiInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        VoiceConfig config = SpeechVoiceManager.getVoiceManager().getVoiceConfig();
        Request.Builder request = chain.request().newBuilder();
        // With no config yet, or no app id set, the request goes on unchanged instead of carrying
        // an empty header.
        if (config != null && config.getAppId() != null) {
            request.header("appId", config.getAppId());
        }
        return chain.proceed(request.build());
    }
}
