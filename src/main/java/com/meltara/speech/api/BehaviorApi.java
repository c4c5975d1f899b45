/*
 * Declares the Retrofit endpoint that posts one behavior event as form fields, with the given
 * token sent in the Authorization header.
 */
package com.meltara.speech.api;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BehaviorApi {

    @FormUrlEncoded
    @POST("/v1/behavior/event-report")
    Call<HttpResponse> reportEvent(@Header("Authorization") String token, @FieldMap Map<String, Object> map);

}
