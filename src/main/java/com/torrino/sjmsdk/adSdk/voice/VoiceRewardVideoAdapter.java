/*
 * Runs the voice reading ad for one slot. onLoadStart builds an AdSlot and asks the SDK to load,
 * and onShowAd asks it to show. Load, show, reward, error and close callbacks go through the base
 * class notify methods. getRewardInfo fills in a reward name and count from the listener's answer
 * or from fixed fallbacks, and sharing scales every eCPM passed on.
 */
package com.torrino.sjmsdk.adSdk.voice;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmVoliceAdListener;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener;

import org.json.JSONObject;

public class VoiceRewardVideoAdapter extends VoiceBaseAdapter implements VoiceAdListener, VoiceAdLoadListener {


    private String rewardName = "金币";

    private float sharing = 0.8f;

    /**
     * The listener gets the eCPM scaled by sharing and truncated, so 500 becomes 400 at 0.8.
     * Negative answers are clamped to 0.
     */
    private float calculateReward(float ecpm, int rewardType) {
        Log.d("test", "rewardCount=iCPM="+ecpm);
        float rewardCount = Math.max(0,listener.onGetRewardInfo((int) (ecpm * sharing), rewardType));
        Log.d("test", "rewardCount="+rewardCount);
        if (rewardCount > 0) {
            return rewardCount;
        } else {
            // A zero answer falls back by reward type: type 1 gives 20, type 2 gives 300, and any
            // other type gives 300 times the type, so 3 gives 900 and 0 gives 0.
            if (rewardType == 1) {

                return 20f;
            } else if (rewardType == 2) {
                return 300.0f;
            } else {
                return 300.0f * rewardType;
            }
        }
    }


    AdSlot adSlot;

    public VoiceRewardVideoAdapter(Activity adActivity, SjmVoliceAdListener listener, String posid) {
        super(adActivity, listener, posid);


    }
    private boolean shown=false;
    private boolean completed;

    private void loadVoiceAd2() {
        // Cleared for each new load so that onAdError reports failures again until the next show.
        shown=false;

        // Both user ID fields take the value set through setUserId2, and the resource is the slot
        // ID.
        adSlot = new AdSlot.Builder()
                .setUserId(eventLog.userId)
                .mediaUserId(eventLog.userId)
                .resourceId(slotId)
                .build();


        //加载激励视频广告
        SpeechVoiceSdk.getAdManger().loadVoiceAd(getActivity(), adSlot, this);

    }

    /**
     * 广告加载成功
     *
     * @param iCPM         当前广告的预估价格
     * @param rewardType   广告配置的奖励类型
     * @param readTimesNum 剩余可阅读次数
     */
    @Override
    public void onAdLoadSuccess(float iCPM, int rewardType, int readTimesNum) {
        // A successful load with no reading times left is reported as error 999005 instead of as a
        // load.
        if (readTimesNum > 0) {
            this.notifyLoad();
        } else {
            notifyError(new SjmAdError(999005, "surplusReadNum <= 0"));
        }


    }

    /**
     * 广告加载错误的回调
     *
     * @param code 类型
     * @param s    描述
     */
    @Override
    public void onAdLoadError(int code, String s) {

        this.notifyError(new SjmAdError(code, s));
    }

    @Override
    public void onAdShow() {
        shown=true;
        this.notifyShow();
    }

    /**
     * @param i 错误码
     */
    @Override
    public void onAdError(int i) {
        // Errors arriving after the ad has shown are dropped; only errors before the show reach
        // the listener.
        if(!shown) {
            this.notifyError(new SjmAdError(i, "广告加载失败"));
        }

    }

    /**
     * @param verifyABResult 本次阅读结果标识
     * @param iCPM           当前广告的预估价格
     * @param rewardType     广告配置的奖励类型
     * @param isValid        本次阅读是否有效
     */
    @Override
    public void onRewardVerify(String verifyABResult, float iCPM, int rewardType, boolean isValid) {
        // Passes the eCPM scaled by sharing as verify, the reward type in the rewardCount
        // position, and the validity flag.
        this.notifyRewardSuccess((int) (iCPM * sharing), rewardType, isValid);


    }

    @Override
    public void onShowAd() {
        super.onShowAd();
        SpeechVoiceSdk.getAdManger().showVoiceAd(getActivity(), this);
    }

    /**
     * @param iCPM         当前广告的预估价格
     * @param rewardInfo   调用方修改的奖励信息
     * @param rewardType   广告配置的奖励类型
     */
    @Override
    public AdReward getRewardInfo(float iCPM, AdReward rewardInfo, int rewardType, boolean verifyResult) {


        String rewardName = this.rewardName;
        // A null or blank reward name falls back to the default.
        rewardInfo.setRewardName(rewardName == null || rewardName.trim().isEmpty() ? "金币" : rewardName);
        float rewardCount = calculateReward(iCPM, rewardType);

        rewardInfo.setRewardCount(rewardCount);
        return rewardInfo;

    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        completed = false;
        loadVoiceAd2();

    }

    /**
     * 关闭回调
     */
    @Override
    public void onAdClose() {
        notifyClose();
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    @Override
    public void setExtraParams(JSONObject jsonObject) {
        try {
            // Only sharing is read, and the object is not passed to the base class. A null object
            // or a non-numeric value leaves sharing unchanged.
            sharing = Float.parseFloat(jsonObject.optString("sharing", "0.8"));

        } catch (NumberFormatException | NullPointerException e) {
        }
    }



}
