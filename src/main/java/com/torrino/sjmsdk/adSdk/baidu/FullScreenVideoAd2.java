/*
 * Connects a Baidu FullScreenVideoAd to the full-screen video base class. The constructor builds
 * the ad with this class as its listener, and each loadAd calls load on that same instance.
 * Baidu's events map onto base events: onAdLoaded to loaded, video download success to cached,
 * playCompletion to play completed and close to closed. getPrice scales the reported ECPM level by
 * priceRate and stores it as price. getEcpm returns the raw level, and the bidding callbacks
 * report the outcome back to Baidu.
 */
package com.torrino.sjmsdk.adSdk.baidu;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;
import com.torrino.sjmsdk.adcore.BaseFullScreenVideoAd;

import java.util.HashMap;

public class FullScreenVideoAd2 extends BaseFullScreenVideoAd implements FullScreenVideoAd.FullScreenVideoAdListener {
    private FullScreenVideoAd ad;


    public FullScreenVideoAd2(Activity activity, String posId, SjmFullScreenVideoAdListener adListener) {
        super(activity, posId, adListener);

        ad = new FullScreenVideoAd(getActivity(), posId, this);
    }
    // Maps the winning network name to the adn code reported on a lost bid.
    private int getAdnType(String adName){
        // Names must match exactly, case included. Unknown names give 10, and the name must not be
        // null.
        if(adName.equals("TT")||adName.equals("csjbd")){
            return 1;
        }else if(adName.equals("ks")){
            return 3;
        }else if(adName.equals("gdt")){
            return 2;
        }else if(adName.equals("sig")){
            return 4;
        }else if(adName.equals("BD")){
            return 9;
        }else{
            return 10;
        }
    }
    private void loadVideo() {
        ad.load();
    }

    @Override
    public void loadAd() {
        loadVideo();
    }

    @Override
    public void onBiddingFail(int winnerPrice,int adEcpm,String winnerAdn) {
        if(ad!=null){
            HashMap<String,Object> paramsMap = new HashMap<>();
            paramsMap.put("ecpm",adEcpm);
            paramsMap.put("adn",getAdnType(winnerAdn));
            String  reason;
            // A winner price of 0 sends reason "100" and any other price sends "202". The map
            // holds this ad's ecpm and the winner's code.
            if(winnerPrice==0){
                reason="100";
            }else{
                reason="202";
            }
            ad.biddingFail(reason,paramsMap);
        }
    }

    @Override
    public void show() {
        // There is no readiness check or shown flag here. Because ad is set in the constructor,
        // each call goes straight to Baidu's show.
        if (ad != null) {
            ad.show();
        } else {
            onAdNotReady();
        }

    }

    @Override
    public int getPrice() {
        // An empty level returns the stored price times priceRate.
        if (TextUtils.isEmpty(ad.getECPMLevel())) {
            return (int) (price * priceRate);
        }
        // For example, level "500" with priceRate 0.5 stores price 500 and returns 250. A level of
        // 0 or less falls back to the stored price.
        double ecpm = Double.parseDouble(ad.getECPMLevel());
        if (ecpm > 0) {
            price = (int) ecpm;
            return (int) (ecpm * priceRate);
        } else {
            return (int) (price * priceRate);
        }
    }


    @Override
    public int getEcpm() {
        // Returns the raw level without priceRate, or the stored price when the level is empty.
        if (TextUtils.isEmpty(ad.getECPMLevel())) {
            return  price ;
        } else {
            return (int) Double.parseDouble(ad.getECPMLevel());
        }

    }

    @Override
    public void onBiddingSuccess() {
        if(ad!=null){
            // Reports the unscaled ECPM as the winning price string.
            ad.biddingSuccess(getEcpm()+"");
        }
    }

    @Override
    public void onAdShow() {
        onSjmAdShow();
    }

    @Override
    public void onAdClick() {
        onSjmAdClicked();
    }

    @Override
    public void onAdClose(float v) {
        onAdClosed();
    }

    @Override
    public void onAdFailed(String s) {
        // Baidu gives only a message, so the fixed code 10000 is used.
        onSjmAdError(new SjmAdError(10000, s));
    }

    @Override
    public void onVideoDownloadSuccess() {
        // Being cached is a separate event from being loaded, which comes from onAdLoaded.
        onVideoCached();
    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void playCompletion() {
        onPlayCompleted();
    }

    @Override
    public void onAdSkip(float v) {

    }

    @Override
    public void onAdLoaded() {
        onSjmAdLoaded();
    }

}
