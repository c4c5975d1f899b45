/*
 * Shared base for voice ad adapters. It keeps the listener, the slot ID and a weakly held
 * activity, and turns each ad event into a listener call plus an entry in a SimpleAdLog. Start,
 * error, show and reward-success events push the log through onSjmPushLog, while load and close
 * only add their entry. Subclasses override onLoadStart and onShowAd to drive the actual SDK.
 */
package com.torrino.sjmsdk.adSdk.voice;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmVoliceAdListener;
import com.torrino.sjmsdk.adSdk.log.AdLogBase;
import com.torrino.sjmsdk.adSdk.log.SimpleAdLog;
import com.torrino.sjmsdk.adcore.base.BaseAd;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.utils.ValidityUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class VoiceBaseAdapter extends BaseAd {


    public boolean adLoading;
    public String eventName;
    public String apiTag  = "SjmVoliceAdApi";
    protected JSONObject extraParams;


    protected String adType;


    /**
     * A weak reference avoids keeping the activity alive, so getActivity may return null.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * Stays 0 unless setAdCount is called; notifyShow passes it to ValidityUtils.isValid.
     */
    private int adCount = 0;

    protected SjmVoliceAdListener listener;
    protected String slotId;
    AdLogBase eventLog;


    public void onLoadStart() {

    }

    /**
     * 构造函数
     *
     * @param context          上下文
     * @param listener         监听器
     * @param slotId           位置ID
     */
    public VoiceBaseAdapter(Activity context, SjmVoliceAdListener listener,
                            String slotId) {
        this.activityRef = new WeakReference<>(context);
        this.listener = listener;
        this.slotId = slotId;


        // adType has no value yet during construction, so the log's type is set to voice right
        // after.
        this.eventLog = new SimpleAdLog(this.adType, slotId);
        this.eventLog.adType ="voice";
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }



    protected void notifyRewardSuccess(int verify, int rewardCount, boolean isValid) {
        if (this.listener != null) {

            this.listener.onSjmAdSuccess(verify, rewardCount, isValid);
        }
        // The event is recorded and pushed even when no listener is set.
        eventLog.addEventWithMessage("Event_finish", "onSjmAdSuccess" + rewardCount);
        super.onSjmPushLog(getActivity(), eventLog);
    }

    protected void notifyError(SjmAdError error) {

        Log.d("main", "onSjmAdError.isAdLoading=" + adLoading + ",SjmSdkConfig.isDebug" + SjmSdkConfig.isDebug);

        if (this.listener != null) {
            this.listener.onSjmAdError(error);
        }
        eventLog.addEventWithMessage("Event_Error", error.getErrorCode() + ":" + error.getErrorMsg());
        super.onSjmPushLog(getActivity(), eventLog);


    }

    public void notifyStart(String pmName, String sjmAdId) {

        // pmName and sjmAdId are stored on the adapter, replacing the default apiTag, and on the
        // log, so every later pushed event carries them.
        this.eventName = pmName;
        this.apiTag = sjmAdId;
        this.eventLog.pmName = pmName;
        this.eventLog.sjmAdId = sjmAdId;
        eventLog.addEventWithMessage("Event_Start", "onSjmAdStart");
        super.onSjmPushLog(getActivity(), eventLog);
    }

    protected Activity getActivity() {
        if (this.activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public void setExtraParams(JSONObject jsonObject) {
        this.extraParams = jsonObject;
    }

    public void onShowAd() {
    }


    public void setUserId2(String userId) {
        this.eventLog.userId = userId;
    }

    protected void notifyShow() {
        // The listener hears about the show only when adCount passes the validity check, but the
        // show event is logged and pushed either way.
        if (ValidityUtils.isValid(this.adCount)) {
            if (this.listener != null) {
                this.listener.onSjmAdShow();
            }
        }
        eventLog.addEventWithMessage("Event_Show", "onSjmAdShow");
        super.onSjmPushLog(getActivity(), eventLog);
    }

    protected void notifyClose() {
        if (this.listener != null) {
            this.listener.onSjmAdClose();
        }
        // Close and load events are added to the log without a push of their own.
        eventLog.addEventWithMessage("Event_Other", "onSjmAdClose");
    }

    protected void notifyLoad() {
        if (this.listener != null) {
            this.listener.onSjmAdLoad();
        }
        eventLog.addEventWithMessage("Event_Load", "onSjmAdLoad");
    }

}
