/*
 * Connects a Baidu ExpressInterstitialAd to the interstitial base class and to its price-bidding
 * flow. The constructor creates the Baidu ad once and registers this class as its load listener;
 * each loadAd reuses that instance after clearing the shown flag. showAd plays the ad once per
 * load and reports a not-ready ad, or a repeated show, through the base class. getPrice and
 * getEcpm read the ECPM level the Baidu SDK reports, and the bidding callbacks send the outcome
 * back to Baidu. Cache success, not onADLoaded, is the event that marks the ad as loaded.
 */
package com.torrino.sjmsdk.adSdk.baidu;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;

import java.util.HashMap;

public class ExpressInterstitialAd2 extends BaseInterstitialAd implements ExpressInterstitialListener {

    private ExpressInterstitialAd ad;

    /**
     * Set by the first show after a load; any later show before the next load calls onShowAgain
     * instead.
     */
    private boolean shown;

    public ExpressInterstitialAd2(Activity activity, String posId, SjmInterstitialAdListener adListener) {
        super(activity, posId, adListener);
        ad = new ExpressInterstitialAd(getActivity(), posId);
        ad.setLoadListener(this);
    }
    // Maps the winning network name to the adn code reported on a lost bid.
    private int getAdnType(String adName){
        // Names must match exactly, case included. An unknown name such as "TT2" gives 10, and
        // winnerAdn must not be null.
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
    private void resetAndLoad() {
        // The flag is cleared before the request, so each new load can be shown once.
        shown = false;
        ad.load();
    }

    @Override
    public void loadAd() {
        resetAndLoad();
    }

    @Override
    public void onBiddingFail(int winnerPrice,int adEcpm,String winnerAdn) {
        if(ad!=null){
            HashMap<String,Object> paramsMap = new HashMap<>();
            paramsMap.put("ecpm",adEcpm);
            paramsMap.put("adn",getAdnType(winnerAdn));
            String  reason;
            // A winner price of 0 sends reason "100" and any other price sends "202". The map
            // carries this ad's own ecpm and the winner's code.
            if(winnerPrice==0){
                reason="100";
            }else{
                reason="202";
            }
            ad.biddingFail(reason,paramsMap);
        }
    }

    @Override
    public void showAd(Activity context) {
        // A missing or unready ad goes to onAdNotReady and leaves the shown flag untouched.
        if (ad == null || !ad.isReady()) {
            onAdNotReady();
            return;
        }
        if (!shown) {
            shown = true;
            ad.show(context);
        } else {
            onShowAgain();
        }
    }

    @Override
    public void show() {
        showAd(getActivity());
    }

    @Override
    public int getPrice() {
        Log.d("test", "bd.mPrice=" + ad.getECPMLevel());
        // With no ECPM level from Baidu, the last stored price is returned, scaled by priceRate.
        if (TextUtils.isEmpty(ad.getECPMLevel())) {
            return (int) (price * priceRate);
        }
        // parseDouble throws on a non-numeric level. For example, level "350" with priceRate 0.8
        // stores price 350 and returns 280. A level of 0 or less keeps the stored price.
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
        // Unlike getPrice, this applies no priceRate and does not update price; a level of "350.7"
        // returns 350.
        if (TextUtils.isEmpty(ad.getECPMLevel())) {
            return  price ;
        } else {
            return (int) Double.parseDouble(ad.getECPMLevel());

        }

    }
    @Override
    public void onBiddingSuccess() {
        if (ad != null) {
            // Sends the unscaled ECPM to Baidu as the winning price string.
            ad.biddingSuccess(getEcpm() + "");
        }
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onADLoaded() {

    }

    @Override
    public void onADExposed() {
        onSjmAdShow();
    }

    @Override
    public void onADExposureFailed() {

    }

    @Override
    public void onAdClick() {
        onSjmAdClicked();
    }

    @Override
    public void onAdClose() {
        onAdClosed();
    }

    @Override
    public void onAdFailed(int errorCode, String message) {

       onSjmAdError(new SjmAdError(errorCode,message));
       Log.d("main", "onAdFailed");

    }

    @Override
    public void onAdCacheFailed() {
        // Cache failure has no Baidu code, so -1 is used.
        onSjmAdError(new SjmAdError(-1, "onAdCacheFailed"));
    }

    @Override
    public void onAdCacheSuccess() {
        // Callers hear of a load only after the creative is cached.
        onSjmAdLoaded();
    }

    @Override
    public void onNoAd(int s, String s1) {
        onSjmAdError(new SjmAdError(s, s1));
        Log.d("main", "onAdFailed");
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

}
