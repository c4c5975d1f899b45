/*
 * Ties the SDK together as one shared instance: init keeps the application context and config and
 * starts an asynchronous login, loadVoiceAd or getSingleAdDetail fetch one ad into the shared
 * adDetail field, and showVoiceAd takes that ad out once and starts the landing Activity that
 * pageOf picks from the ad's type. The listener handed to showVoiceAd stays in voiceAdListener,
 * where RewardConverter reads it. A show before any successful load reports NO_AD_CODE, and
 * getSingleAdDetail without a context relies on init having run.
 */
package com.meltara.speech.voicereadsdk.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.request.AdLoader;
import com.meltara.speech.util2.RetryInstallHelper;
import com.meltara.speech.util2.SpeechPrefs;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceBrowseWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceClockPopupWindowLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoH5Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle1Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle2Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoV2Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceOpenActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's state and ad flow: init logs in to the SDK's server, loadVoiceAd fetches one ad for the
 * host's slot (and offers to install an app downloaded earlier), showVoiceAd opens its landing page.
 */
public class SpeechVoiceManager {

    /** A live room ad: its livePageShowModel 4 is the room with goods, 5 and 6 the landing styles 1 and 2, else the pager's download pages. */
    public static final int ADVERT_TYPE_LIVE = 11;
    /**
     * The three livePageShowModel values pageOf checks by name; any other value of a live ad opens
     * SpeechVoiceLiveVideoV2Activity.
     */
    public static final int LIVE_PAGE_GOODS = 4;
    public static final int LIVE_PAGE_STYLE1 = 5;
    public static final int LIVE_PAGE_STYLE2 = 6;
    /** The other ads' types: the screen each opens. */
    public static final int ADVERT_TYPE_READ = 1;
    public static final int ADVERT_TYPE_OPEN = 2;
    public static final int ADVERT_TYPE_BROWSE = 3;
    public static final int ADVERT_TYPE_INTERACT = 4;
    /** A clock-in ad: its taskType 2 opens the page as a sheet. */
    public static final int ADVERT_TYPE_CLOCK = 5;
    public static final int ADVERT_TYPE_EXPERIENCE = 6;
    public static final int ADVERT_TYPE_WEB = 7;

    /**
     * Created eagerly when the class loads, so getVoiceManager never returns null.
     */
    private static final SpeechVoiceManager INSTANCE = new SpeechVoiceManager();

    /**
     * The application context from init; null until init runs.
     */
    private Context context;
    private VoiceConfig voiceConfig;
    private AdSlot adSlot;
    /**
     * Set only by showVoiceAd, even to null; RewardConverter reads it through getVoiceAdListener.
     */
    private VoiceAdListener voiceAdListener;
    /** The ad loaded last, until it is shown. */
    private SingleAdDetailResult adDetail;

    public static SpeechVoiceManager getVoiceManager() {
        return INSTANCE;
    }

    public void init(Context context, VoiceConfig config) {
        // Stores the application context rather than the caller's, so the singleton does not keep
        // an Activity alive.
        this.context = context.getApplicationContext();
        this.voiceConfig = config;
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        // Login is asynchronous, with an empty parameter map; init returns before the reply, and
        // only a successful reply is saved here.
        apiClient.apiService.login(apiClient.createRequestBody(new HashMap<String, Object>())).enqueue(new HttpCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                SpeechPrefs.saveLoginResult(result);
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public VoiceConfig getVoiceConfig() {
        return voiceConfig;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public VoiceAdListener getVoiceAdListener() {
        return voiceAdListener;
    }

    public String getResourceId() {
        // Gives "" when no slot was set yet or the slot has no resource id, never null.
        return adSlot == null || adSlot.getResourceId() == null ? "" : adSlot.getResourceId();
    }

    public void loadVoiceAd(Activity activity, AdSlot adSlot, VoiceAdLoadListener listener) {
        // Stored before the request, so getResourceId reflects this slot even if loading fails.
        this.adSlot = adSlot;
        new AdLoader(adSlot.getExtra()).load(activity, adSlot, new HttpCallback<SingleAdDetailResult>() {
            @Override
            public void onSuccess(SingleAdDetailResult detail) {
                // Replaces any ad loaded earlier but not shown yet.
                adDetail = detail;
                // The listener is used without a null check, so a null listener throws here.
                listener.onAdLoadSuccess(detail.icpmOne, detail.rewardType, detail.surplusReadNum);
            }

            @Override
            public void onError(ApiException e) {
                listener.onAdLoadError(e.code, e.msg);
            }
        });
        // An app downloaded for an earlier ad and not installed yet is offered again.
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        Map<String, Object> map = new HashMap<>();
        map.put("userId", adSlot.getUserId());
        // Runs alongside the ad request, not after it; the two replies are independent.
        apiClient.apiService.installAgain(apiClient.createRequestBody(map)).enqueue(new HttpCallback<RetryInstallResult>() {
            @Override
            public void onSuccess(RetryInstallResult result) {
                // The Activity may have closed while waiting, so nothing is shown over a finishing
                // one.
                if (!activity.isFinishing()) {
                    RetryInstallHelper.showRetryInstall(activity, result, activity.getWindow().getDecorView());
                }
            }
        });
    }

    /** Loads an ad for the slot, in the SDK's context unless one is given, with the host's extra (else the slot's). */
    public void getSingleAdDetail(AdSlot adSlot, Context context, String extra, VoiceAdPluginLoadListener listener) {
        // With no slot given, a slot from a default Builder is used.
        AdSlot slot = adSlot != null ? adSlot : new AdSlot.Builder().build();
        // Example: an extra of null or "" uses the slot's extra, while "x" is used as given; a
        // null context falls back to the one from init, which is null before init.
        new AdLoader(extra == null || extra.isEmpty() ? slot.getExtra() : extra).load(context != null ? context : this.context, slot,
                new HttpCallback<SingleAdDetailResult>() {
            @Override
            public void onSuccess(SingleAdDetailResult detail) {
                // Shares adDetail with loadVoiceAd, so whichever reply arrives last is the ad
                // showVoiceAd opens.
                adDetail = detail;
                listener.onAdLoadSuccess(detail.icpmOne, detail.totalStepNum, detail.rewardHasReach, detail.priceUnit, detail.materialType);
            }

            @Override
            public void onError(ApiException e) {
                listener.onAdLoadError(e.code, e.msg);
            }
        });
    }

    /** Opens the loaded ad's landing page, the screen of its type. */
    public void showVoiceAd(Activity activity, VoiceAdListener listener) {
        // Stored before any check, so even a failed show replaces the listener RewardConverter
        // will see.
        voiceAdListener = listener;
        SingleAdDetailResult detail = adDetail;
        // Taken out before use, so each loaded ad opens once; a second call without a new load
        // reports NO_AD_CODE.
        adDetail = null;
        Class<?> page = detail == null ? null : pageOf(detail);
        if (page == null) {
            if (listener != null) {
                listener.onAdError(VoiceConstant.NO_AD_CODE);
            }
            return;
        }
        Intent intent = new Intent(activity, page);
        // Passed as a Parcelable, so the landing screen receives an object rebuilt through CREATOR
        // from its JSON.
        intent.putExtra("data", detail);
        intent.putExtra("url", detail.adUrl);
        activity.startActivity(intent);
        // onAdShow is called right after the start request, not once the landing page appears.
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /** The screen of the ad's type, or null for a type this SDK has none for. */
    static Class<?> pageOf(SingleAdDetailResult detail) {
        switch (detail.advertType) {
            case ADVERT_TYPE_LIVE:
                // Example: a live ad with livePageShowModel 5 opens Style1, 6 opens Style2, 4
                // opens the H5 room, and 0 to 3 or any other value opens the V2 pager.
                return detail.livePageShowModel == LIVE_PAGE_GOODS ? SpeechVoiceLiveVideoH5Activity.class
                        : detail.livePageShowModel == LIVE_PAGE_STYLE1 ? SpeechVoiceLiveVideoStyle1Activity.class
                        : detail.livePageShowModel == LIVE_PAGE_STYLE2 ? SpeechVoiceLiveVideoStyle2Activity.class
                        : SpeechVoiceLiveVideoV2Activity.class;
            case ADVERT_TYPE_READ:
                return SpeechVoiceSloganReadActivity.class;
            case ADVERT_TYPE_OPEN:
                return SpeechVoiceOpenActivity.class;
            case ADVERT_TYPE_BROWSE:
                return SpeechVoiceBrowseWebViewActivity.class;
            case ADVERT_TYPE_INTERACT:
                return SpeechVoiceIntroduceWebViewActivity.class;
            case ADVERT_TYPE_CLOCK:
                // Any taskType other than 2, 0 included, opens the full clock-in page.
                return detail.taskType == 2 ? SpeechVoiceClockPopupWindowLandingActivity.class : SpeechVoiceClockLandingActivity.class;
            case ADVERT_TYPE_EXPERIENCE:
                return SpeechVoiceMultipleRewardSingleEnterActivity.class;
            case ADVERT_TYPE_WEB:
                return SpeechWebLocationActivity.class;
            default:
                // An unknown type makes showVoiceAd report NO_AD_CODE and start nothing.
                return null;
        }
    }
}
