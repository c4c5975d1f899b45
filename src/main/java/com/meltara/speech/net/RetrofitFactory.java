/*
 * Builds Retrofit service proxies that all share one Gson instance, which has a custom adapter for
 * retry-install responses. Each create call builds a new OkHttpClient with 20-second connect,
 * write and read timeouts, an ApiInterceptor, body-level logging and no proxy, so services do not
 * share a client. InstanceHolder offers one shared factory, created when that holder class is
 * first loaded.
 */
package com.meltara.speech.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meltara.speech.http.ApiInterceptor;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;

import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    public static class InstanceHolder {
        public static final RetrofitFactory instance = new RetrofitFactory();
    }

    /**
     * Gson matches the adapter only to the exact parameterized type
     * HttpResponse<RetryInstallResult>, so only calls declared with that type, such as
     * installAgain, go through it.
     */
    public Gson gson = new GsonBuilder()
            .registerTypeAdapter(new TypeToken<HttpResponse<RetryInstallResult>>() {
            }.getType(), new HttpResponseDeserializer())
            .create();

    public static class HttpResponseDeserializer implements JsonDeserializer<HttpResponse<RetryInstallResult>> {

        @Override
        public HttpResponse<RetryInstallResult> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Builds the response by hand: code is read directly, a missing msg becomes null, and
            // data is set only when the code is 200, so it stays unset for any other code.
            HttpResponse<RetryInstallResult> commonResponse = new HttpResponse<>();
            JsonObject jsonObject = json.getAsJsonObject();
            commonResponse.setCode(jsonObject.get("code").getAsInt());
            commonResponse.setMsg(jsonObject.has("msg") ? jsonObject.get("msg").getAsString() : null);
            // With code 200, a data value of JSON null turns into the text null here. That text
            // passes both checks below and is deserialized, so data ends up null rather than an
            // empty object.
            String dataStr = jsonObject.has("data") ? jsonObject.get("data").toString() : "";
            if (commonResponse.getCode() == 200) {
                RetryInstallResult data;
                // empty data or an empty array yields an empty result object
                if (TextUtils.isEmpty(dataStr) || TextUtils.equals("[]", dataStr)) {
                    data = new RetryInstallResult();
                } else {
                    data = context.deserialize(jsonObject.get("data"), RetryInstallResult.class);
                }
                commonResponse.setData(data);
            }
            return commonResponse;
        }

    }

    public <T> T create(String url, Class<T> service) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson));
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
        // BODY level logs full request and response bodies, including multipart uploads.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .addInterceptor(new ApiInterceptor());
        // NO_PROXY ignores any system proxy setting, so requests go straight to the host.
        okBuilder.proxy(Proxy.NO_PROXY);
        OkHttpClient okClient = okBuilder.build();
        Retrofit retrofit = builder.client(okClient).build();
        return retrofit.create(service);
    }

}
