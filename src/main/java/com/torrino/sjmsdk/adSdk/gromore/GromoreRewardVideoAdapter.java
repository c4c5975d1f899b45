/*
 * Wraps the mediation SDK's rewarded video ad in this SDK's reward video adapter contract. loadAd
 * requests a slot, and the SDK's load or cache callback sets the loaded flag that showAD checks
 * before displaying. Playback, click, reward and error callbacks are forwarded to the matching
 * onSjm methods of the base class. Price and revenue share come from setParams and feed getECPM.
 */
package com.torrino.sjmsdk.adSdk.gromore;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;

import org.json.JSONObject;

public class GromoreRewardVideoAdapter extends SjmRewardVideoAdAdapter implements GMRewardedAdListener, GMRewardedAdLoadCallback {



    private GMRewardAd rewardAd;
    /**
     * Cleared by loadAd and set by either the load callback or the cached callback; it gates
     * showing.
     */
    private boolean loaded=false;


    public GromoreRewardVideoAdapter(Activity adActivity, String posid, SjmRewardVideoAdListener listener, boolean fetchOnly) {
        super(adActivity, posid, listener, fetchOnly);
        String codeId=posid;
        rewardAd = new GMRewardAd(getActivity(), codeId);

        rewardAd.setRewardAdListener(this);
    }



    /**
     * Recreates the ad from posId when destroy has cleared the field, so later calls never see
     * null.
     */
    private GMRewardAd ensureRewardAd() {
        if (rewardAd == null) {
            rewardAd = new GMRewardAd(getActivity(), posId);

        }
        return  rewardAd;

    }

    private boolean canShowReward() {

        // Before a successful load this reports error 999001 through onSjmAdShowError. After
        // loading, an ad that is not ready just returns false without an error.
        if(!loaded||ensureRewardAd()==null){
            this.onSjmAdShowError(new SjmAdError(999001, "成功加载广告后再进行广告展示！"));
            return false;
        }
        return ensureRewardAd().isReady();
    }


    @Override
    public void destroy() {
        if(rewardAd!=null) {

            rewardAd=null;
        }

    }


    @Override
    public int getECPM() {
        // Multiplies price by share and truncates: with the defaults 400 and 0.8 this gives 320.
        return (int) (mPrice *sharing);
    }

    @Override
    public long getExpireTimestamp() {
        return 0;
    }

    @Override
    public int getRealEcpm() {
        return mPrice;
    }





    @Override
    public boolean hasShown() {
        return false;
    }

    @Override
    public void loadAd() {
        loaded=false;
        GMAdSlotRewardVideo adSlot =new GMAdSlotRewardVideo.Builder()
                .setOrientation(1)
                .build();


        ensureRewardAd().loadAd(adSlot,this);

    }

    @Override
    public void onRewardClick() {
        super.onSjmAdClick();
    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {

        // The reward is forwarded only when the item exists and its verification passed.
        if (rewardItem != null && rewardItem.rewardVerify()) {

            super.onSjmAdReward(posId);
        }
    }

    @Override
    public void onRewardVideoAdLoad() {
        loaded=true;
        super.onSjmAdLoaded(posId);
    }

    @Override
    public void onRewardVideoCached() {
        loaded=true;
        super.onSjmAdVideoCached();
    }

    @Override
    public void onRewardVideoLoadFail(com.bytedance.msdk.api.AdError adError) {
        super.onSjmAdError(new SjmAdError(adError.code, adError.message));
    }

    @Override
    public void onRewardedAdClosed() {

        super.onSjmAdClose();
    }

    @Override
    public void onRewardedAdShow() {

        super.onSjmAdShow();
    }

    @Override
    public void onRewardedAdShowFail(com.bytedance.msdk.api.AdError adError) {

        super.onSjmAdError(new SjmAdError(adError.code, adError.message));
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {
        super.onSjmAdVideoComplete();

    }

    @Override
    public void onVideoError() {

        // The video error callback carries no SDK code, so a fixed code 1 is reported.
        super.onSjmAdError(new SjmAdError(1, "adError.VideoError"));
    }

    @Override
    public void sendLossInfo(int i, int i2, String s) {

    }

    @Override
    public void sendWindInfo() {

    }

    @Override
    public void setParams(JSONObject jsonObject) {

        super.setParams(jsonObject);
        try{
            // A non-numeric sharing string throws, is swallowed, and leaves the previous share
            // unchanged. Absent keys fall back to 0.8 and 400.
            sharing=Float.parseFloat(jsonObject.optString("sharing", "0.8"));

        }catch (Throwable e){
        }
        try{
            mPrice=jsonObject.optInt("price", 400);
        }catch (Throwable e){

        }
    }

    @Override
    public void showAD() {

        if(canShowReward()){

            ensureRewardAd().showRewardAd(getActivity());
            // startShowAd runs only after the show request, and only when canShowReward passed.
            super.startShowAd();
        }

    }

    @Override
    public void showAD(Activity activity) {

        if(canShowReward()){
            // Shows on getActivity(), the adapter's own activity, not on the activity argument.
            ensureRewardAd().showRewardAd(getActivity());
            super.startShowAd();
        }
    }
}
