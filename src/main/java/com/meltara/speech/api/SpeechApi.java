/*
 * Declares the Retrofit calls the SDK makes to its server: login, advert fetch and detail, page
 * and view reports, task success checks, download and install notices, live-room actions and tag
 * events. Most calls post form fields from a Map, while upload-new and the multipart
 * task-success-check take a ready RequestBody. Calls typed HttpResponse fit HttpCallback, which
 * unwraps the code and data. advertDistribute and overPage return the raw body that StringCallback
 * reads. Paths starting with a slash resolve against the host root of the base URL passed to
 * RetrofitFactory.create, and the two without one are appended to that URL's path.
 */
package com.meltara.speech.api;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.MatchContentResultBean;
import com.meltara.speech.voicereadsdk.bean.ScreenshotVerify;
import com.meltara.speech.voicereadsdk.bean.resp.AdCheck;
import com.meltara.speech.voicereadsdk.bean.resp.BrowseCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.CheckPackageName;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.InteractCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.LandingSuccess;
import com.meltara.speech.voicereadsdk.bean.resp.LiveCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoAccessory;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.bean.resp.UploadVoice;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SpeechApi {

    @POST("v1/ad/upload-new")
    Call<HttpResponse<UploadVoice>> uploadNew(@Body RequestBody multipartBody);

    @FormUrlEncoded
    @POST("/v1/ad/get-advert-type-live")
    Call<HttpResponse<SingleAdDetailResult>> getAdvertTypeLive(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/get-advert-type-goods")
    Call<HttpResponse<SingleAdDetailResult>> getAdvertTypeGoods(@FieldMap Map<String, Object> map);

    /**
     * Like upload-new, this path has no leading slash and is appended to the base URL's path.
     */
    @FormUrlEncoded
    @POST("v1/ad/click-open-success")
    Call<HttpResponse<Object>> clickOpenSuccess(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/user/login")
    Call<HttpResponse<LoginResult>> login(@FieldMap Map<String, Object> map);

    /**
     * HttpResponse is used here without a type argument, so Gson fills data with generic JSON
     * structures (maps, lists, numbers, strings) rather than a bean, and HttpCallback can take it
     * only as a raw type.
     */
    @FormUrlEncoded
    @POST("/v1/user/allow-mic-status")
    Call<HttpResponse> allowMicStatus(@FieldMap Map<String, Object> map);

    /**
     * The token is passed on each call rather than added globally; Retrofit leaves the
     * Authorization header out when the value passed is null.
     */
    @FormUrlEncoded
    @POST("/v1/device/get-check-package-name")
    Call<HttpResponse<CheckPackageName>> getCheckPackageName(@Header("Authorization") String auth, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/device/check-result-report")
    Call<HttpResponse<Object>> checkResultReport(@Header("Authorization") String auth, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/advert-check")
    Call<HttpResponse<AdCheck>> advertCheck(@FieldMap Map<String, Object> map);

    /**
     * Returns the raw body so that StringCallback can check the code field itself and pass the
     * whole JSON text on, instead of Gson mapping it to a bean.
     */
    @FormUrlEncoded
    @POST("/v1/ad/advert-distribute")
    Call<ResponseBody> advertDistribute(@Header("Authorization") String token, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/page-view-report")
    Call<HttpResponse<Object>> pageViewReport(@FieldMap Map<String, Object> map);

    /**
     * Also returns the raw body for StringCallback, so a 200 code hands back the full JSON text.
     */
    @FormUrlEncoded
    @POST("/v1/ad/over-page")
    Call<ResponseBody> overPage(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/advert-detail-show")
    Call<HttpResponse<Boolean>> advertDetailShow(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/introduce-finish")
    Call<HttpResponse<Object>> introduceFinish(@FieldMap Map<String, Object> map);

    /**
     * Of the four download and install notices, only this one sends no Authorization header.
     */
    @FormUrlEncoded
    @POST("/v1/ad/notify-download-start")
    Call<HttpResponse<Object>> notifyDownloadStart(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/notify-install-start")
    Call<HttpResponse<Object>> notifyInstallStart(@Header("Authorization") String auth, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/notify-download-end")
    Call<HttpResponse<Object>> notifyDownloadEnd(@Header("Authorization") String auth, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/notify-install-success")
    Call<HttpResponse<Object>> notifyInstallSuccess(@Header("Authorization") String auth, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/can-not-install")
    Call<HttpResponse<Object>> canNotInstall(@FieldMap Map<String, Object> map);

    /**
     * The declared type HttpResponse<RetryInstallResult> matches the adapter registered in
     * RetrofitFactory.gson. For example, a reply of code 200 with data [] or no data key still
     * gives a non-null, empty RetryInstallResult.
     */
    @FormUrlEncoded
    @POST("/v1/ad/install-again")
    Call<HttpResponse<RetryInstallResult>> installAgain(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/unread-exit")
    Call<HttpResponse<Object>> unreadExit(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/reward-report")
    Call<HttpResponse<Object>> rewardReport(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/landing-success")
    Call<HttpResponse<LandingSuccess>> landingSuccess(@FieldMap Map<String, Object> map);

    /**
     * Shares the task-success-check path with taskSuccessCheck below, but it sends a multipart
     * body and parses data as ScreenshotVerify. The server reply must therefore fit whichever of
     * the two types the caller used.
     */
    @POST("/v1/ad/task-success-check")
    Call<HttpResponse<ScreenshotVerify>> taskScreenshotCheck(@Body RequestBody multipartBody);

    @FormUrlEncoded
    @POST("/v1/ad/task-give-up")
    Call<HttpResponse<Boolean>> taskGiveUp(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/task-time-incr")
    Call<HttpResponse<Object>> taskTimeIncr(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/increase-reward-overdue")
    Call<HttpResponse<Object>> increaseRewardOverdue(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/browse-success-check")
    Call<HttpResponse<BrowseCheckResult>> browseSuccessCheck(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/single-ad")
    Call<HttpResponse<SingleAdDetailResult>> singleAd(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/click-up")
    Call<HttpResponse<Object>> clickUp(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/retained-click-report")
    Call<HttpResponse<Object>> retainedClickReport(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/retained-view-report")
    Call<HttpResponse<Boolean>> retainedViewReport(@FieldMap Map<String, Object> map);

    /**
     * Boolean data arrives boxed, so with HttpCallback a missing or null data field reaches
     * onSuccess as null and must be checked before unboxing.
     */
    @FormUrlEncoded
    @POST("/v1/ad/check-has-install")
    Call<HttpResponse<Boolean>> checkHasInstall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/voice-check")
    Call<HttpResponse<MatchContentResultBean>> voiceCheck(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/introduce-view-report")
    Call<HttpResponse<Boolean>> introduceViewReport(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/reading-page-view-report")
    Call<HttpResponse<Boolean>> readingPageViewReport(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/live-start")
    Call<HttpResponse<Object>> liveStart(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/experience-advert-page")
    Call<HttpResponse<ExperienceAdvertPageInfo>> experienceAdvertPage(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/page-config")
    Call<HttpResponse<PageConfig>> pageConfig(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/experience-view-report")
    Call<HttpResponse<Boolean>> experienceViewReport(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/experience-close")
    Call<HttpResponse<Boolean>> experienceClose(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/experience-start")
    Call<HttpResponse<Object>> experienceStart(@FieldMap Map<String, Object> map);

    /**
     * Form-encoded form of task-success-check, on the same server path as taskScreenshotCheck,
     * with data parsed as ExperienceCheckResult.
     */
    @FormUrlEncoded
    @POST("/v1/ad/task-success-check")
    Call<HttpResponse<ExperienceCheckResult>> taskSuccessCheck(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/interact-success")
    Call<HttpResponse<InteractCheckResult>> interactSuccess(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/live-success-check")
    Call<HttpResponse<LiveCheckResult>> liveSuccessCheck(@FieldMap Map<String, Object> map);

    /**
     * A plain form post with no Authorization header, unlike getCheckPackageName and
     * checkResultReport under the same /v1/device prefix.
     */
    @FormUrlEncoded
    @POST("/v1/device/error")
    Call<HttpResponse<Object>> deviceError(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/live/accessory-list")
    Call<HttpResponse<LiveVideoAccessory>> liveAccessoryList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/device/advert-open-failed")
    Call<HttpResponse<Object>> advertOpenFailed(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("/v1/live/get-data")
    Call<HttpResponse<LiveVideoDataInfo>> liveGetData(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/live/user-get-into")
    Call<HttpResponse<Object>> liveUserGetInto(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/live/user-last-download")
    Call<HttpResponse<Object>> liveUserLastDownload(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/live/send-im-msg")
    Call<HttpResponse<Object>> liveSendImMsg(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/live/up-click")
    Call<HttpResponse<Object>> liveUpClick(@FieldMap Map<String, Object> map);

    /**
     * Returns the same LiveCheckResult type as liveSuccessCheck, so both results can be handled by
     * the same code.
     */
    @FormUrlEncoded
    @POST("/v1/live/live-in-voice-success")
    Call<HttpResponse<LiveCheckResult>> liveInVoiceSuccess(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/tag-show")
    Call<HttpResponse<Object>> tagShow(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/tag-click")
    Call<HttpResponse<Object>> tagClick(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/tag-play")
    Call<HttpResponse<Object>> tagPlay(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/tag-complete")
    Call<HttpResponse<Object>> tagComplete(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/tag-finish")
    Call<HttpResponse<Object>> tagFinish(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/check-tag")
    Call<HttpResponse<Boolean>> checkTag(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/ad-close")
    Call<HttpResponse<Object>> adClose(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/upload-app-info")
    Call<HttpResponse<Object>> uploadAppInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/ad/shopping-no-install")
    Call<HttpResponse<Object>> reportShoppingNoInstall(@FieldMap Map<String, Object> map);

}
