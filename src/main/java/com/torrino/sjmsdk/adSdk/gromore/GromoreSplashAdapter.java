/*
 * Adapts the mediation SDK's splash ad to this SDK's splash contract. Attaching a container, or
 * marking the ad skipped, builds a full-screen slot and starts a load. On success the adapter
 * notifies the base class and shows the ad in the container unless skipped is set; setContainer
 * attaches and shows at once. SDK callbacks map onto the base class notify methods, and setExtras
 * supplies the values behind both timeouts.
 */
package com.torrino.sjmsdk.adSdk.gromore;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmSplashAdListener;
import com.torrino.sjmsdk.adcore.SplashAdAdapter;
import com.torrino.sjmsdk.utils.ScreenUtils;

import org.json.JSONObject;

public class GromoreSplashAdapter extends SplashAdAdapter implements GMSplashAdListener, GMSplashAdLoadCallback {



    @Override
    public int getShowTimeout() {
        // Scales showTimeout by touchRatio and truncates: with the setExtras defaults 200 and 0.8
        // this is 160, while getPreloadTimeout returns the unscaled 200.
        return (int) (showTimeout * touchRatio);
    }

    @Override
    public int getPreloadTimeout() {
        return showTimeout;
    }

    private GMSplashAd splashAd;


    /**
     * 结构函数，初始化数据
     *
     * @param adActivity 相关联的activity
     */
    public GromoreSplashAdapter(Activity adActivity, SjmSplashAdListener listener, String posid, int fetchDelay) {
        super(adActivity,listener,posid,fetchDelay);
        splashAd=new GMSplashAd(adActivity, posid);

        splashAd.setAdSplashListener(this);


    }
    private void getLimitedErrorCodes() {
        // Screen width and height make the requested image size match the full screen.
        int width= ScreenUtils.getScreenWidth(getActivity());
        int height=ScreenUtils.getScreenHeight(getActivity());
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(width, height) //根据广告平台选择的尺寸，传入同比例尺寸
                .setTimeOut(adType * 1000)
                .build();
        splashAd.loadAd(adSlot, this);
    }
    /**
     * 在容器中展示广告
     */
    private void addSkipButton() {

            if(splashAd!=null) {
                // Does nothing when splashAd is null; container is the one inherited from the base
                // class.
                splashAd.showAd(container);
            }

    }

    @Override
    public void markSkipped() {
        super.markSkipped();
        // A load still starts after marking skipped. If skipped is then set, onSplashAdLoadSuccess
        // does not show the ad, leaving a later setContainer call to show it.
        getLimitedErrorCodes();
    }



    @Override
    public void onAdInfo(int i, int i2, String s) {

        if(splashAd==null){

        }
    }


    @Override
    public void attachContainer(ViewGroup containerView) {
        super.attachContainer(containerView);
        getLimitedErrorCodes();

    }

    @Override
    public void setContainer(ViewGroup containerView) {
        // Calls the base attachContainer directly, bypassing this class's override, so no new load
        // starts and the current ad is shown right away.
        super.attachContainer(containerView);
        addSkipButton();
    }

    @Override
    public void setExtras(JSONObject json) {
        super.setExtras(json);

        try{
            // The keys sharing and price feed touchRatio and showTimeout. A missing key gives 0.8
            // or 200, while a non-numeric sharing keeps the previous value.
            touchRatio=Float.parseFloat(json.optString("sharing", "0.8"));

        }catch (Throwable e){
        }try{
            showTimeout=json.optInt("price", 200);
        }catch (Throwable e){

        }
    }

    @Override
    public void onAdClosed() {


    }

    @Override
    public void onAdClicked() {

        super.notifyClick();
    }

    @Override
    public void onAdDismiss() {

        // A natural dismissal maps to notifyTickOver, while the skip callback maps to
        // notifyDismissed.
        super.notifyTickOver();


    }

    @Override
    public void onAdLoadTimeout() {
        super.notifyTimeout();
    }

    @Override
    public void onAdShow() {
        super.notifyShow();
    }

    @Override
    public void onAdShowFail(com.bytedance.msdk.api.AdError adError) {
        super.notifyError(new SjmAdError(adError.code,adError.message));

    }





    @Override
    public void onAdSkip() {

        super.notifyDismissed();
    }



    @Override
    public void onSplashAdLoadFail(com.bytedance.msdk.api.AdError adError) {

        super.notifyError(new SjmAdError(adError.code,adError.message));
    }

    @Override
    public void onSplashAdLoadSuccess() {



        if(splashAd==null){
            // Guards against the ad having been cleared, reporting it as error 99879.
            super.notifyError(new SjmAdError(99879,"没有拉取到广告"));
        }else {

            super.notifyLoaded();
            if(!skipped){
                addSkipButton();
            }

        }

    }


}
