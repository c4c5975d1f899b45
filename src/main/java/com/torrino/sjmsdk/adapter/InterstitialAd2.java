/*
 * Wraps an interstitial placement and delegates to a per-platform adapter picked from the
 * placement's config. The constructor registers the placement, reads its config and calls
 * loadAdapter, which builds the adapter and makes this object its AdAdapterCallback. On a failure
 * reported through onAdFailed, the failed id is added to requestedAdIds and tryNextPlatform
 * reloads from a fallback config. A repeated failure for an id already tried goes to onSjmAdError.
 * For several platforms, integer params choose between adapter variants. pause, resume,
 * setActivity and setMuted forward to the current adapter.
 */
package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adSdk.baidu.ExpressInterstitialAd2;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.gromore.GMInterstitialAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsInterstitialAd;
import com.torrino.sjmsdk.adSdk.mtg.MtgInterstitialAd;
import com.torrino.sjmsdk.adSdk.oneway.OnewayInterstitialAdapter;
import com.torrino.sjmsdk.adSdk.oneway.OnewayInterstitialImageAdapter;
import com.torrino.sjmsdk.adSdk.sig.SigInterstitialAd;
import com.torrino.sjmsdk.adSdk.dsp.SjmInterstitialAd2;
import com.torrino.sjmsdk.adSdk.tgdt.GdtInterstitialAd;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.ttt.TtChapinInterstitialAd;
import com.torrino.sjmsdk.adSdk.ttt.TtInterstitialAd;
import com.torrino.sjmsdk.adSdk.ttt.TtSdkInitializer;
import com.torrino.sjmsdk.adSdk.windmill.WindmillInterstitialAdapter;
import com.torrino.sjmsdk.adSdk.yky.YkyInterstitialAd;
import com.torrino.sjmsdk.adSdk.yx.YxInterstitialAd;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import java.util.HashSet;

public class InterstitialAd2 extends BaseInterstitialAd
    implements SjmRewardVideoAdAdapter.AdAdapterCallback {


    private BaseInterstitialAd adapter;

    public InterstitialAd2(
        Activity activity,
        String placementId,

        SjmInterstitialAdListener listener
    ) {
        super(activity, placementId, listener);
        // The field has no initializer, so it is created here after super() returns and before any
        // adapter can call onAdFailed.
        if(requestedAdIds == null){
            requestedAdIds = new HashSet<>();
        }

        AdPlacementRegistry.getInstance().register(placementId);

        /// 获取代码位
        SjmSdkConfig.AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(placementId, adTypeKey);
        loadAdapter(adConfig, null);


    }

    /**
     * Set once a fallback error has been handed to a listener and never cleared; tryNextPlatform
     * checks it before pausing.
     */
    boolean errorReported;

    /**
     * Platform names match exactly and case-sensitively. An unmatched name leaves adapter null.
     */
    private void loadAdapter(SjmSdkConfig.AdConfig adConfig,
        SjmAdError sjmAdError) {
        if(adConfig != null && adConfig.isValid()){
            adapter = null;
            if (adConfig.platform.equals("gdt")) {
                Log.d("test", "sjmInterstitialAd.gdt");



                GdtSdkInitializer.init(getActivity(), "com.tt.sjm",
                    "YOUR_APP_KEY");

                adapter = new GdtInterstitialAd(
                    getActivity(), adConfig.adID, adListener);
            }else if(adConfig.platform.equals("GDT2")) {
                Log.d("test", "sjmInterstitialAd.GDT2");



                GdtSdkInitializer.init(getActivity(), "com.tt.sjm",
                    "YOUR_APP_KEY");

                adapter = new GdtInterstitialAd(
                    getActivity(), adConfig.adID, adListener);
            }
            else if(adConfig.platform.equals("TT")) {
                Log.d("test", "sjmInterstitialAd.TT");
                TtSdkInitializer.init(getActivity(), "com.tt.sjm",
                    "YOUR_APP_KEY");

                // is_chapin stays 0 when params is null or the key is missing or unreadable. A
                // value of 0 builds TtInterstitialAd, and any other value builds
                // TtChapinInterstitialAd.
                int is_chapin = 0;
                try {
                    if (adConfig.params != null)
                        is_chapin = adConfig.params.getInt("is_chapin");
                }catch (Exception ignored){

                }

                if(is_chapin == 0){
                    adapter = new TtInterstitialAd(
                        getActivity(), adConfig.adID,  adListener);
                }else {
                    adapter = new TtChapinInterstitialAd(
                        getActivity(), adConfig.adID,  adListener);
                }

            }

            else if(adConfig.platform.equals("csjbd")) {
                Log.d("test", "sjmInterstitialAd.csjbd");

                adapter = new GMInterstitialAdapter(
                    getActivity(), adConfig.adID, adListener);
            }

            else if(adConfig.platform.equals("Sjm")) {
                Log.d("test", "sjmInterstitialAd.sjm");

                adapter = new SjmInterstitialAd2(
                    getActivity(), adConfig.adID, adListener);
                // The Sjm adapter is also given this wrapper's placement id as its posId.
                adapter.posId = sjmAdId;
            }else if(adConfig.platform.equals("BD")) {
                Log.d("test", "sjmInterstitialAd.BD");


                // The default is 4, so a missing or unreadable is_chapin builds
                // ExpressInterstitialAd2. Values 1, 2 and 3 pick the three other Baidu adapters,
                // and any value outside 1–4 also falls back to ExpressInterstitialAd2.
                int is_chapin = 4;
                try {
                    if (adConfig.params != null)
                        is_chapin = adConfig.params.getInt("is_chapin");
                }catch (Exception ignored){

                }

                if (is_chapin == 1) {
                    adapter = new com.torrino.sjmsdk.adSdk.baidu.InterstitialAd2(
                        getActivity(), adConfig.adID, adListener);
                } else if (is_chapin == 2) {
                    adapter = new com.torrino.sjmsdk.adSdk.baidu.NativeFeedAd(
                        getActivity(), adConfig.adID, adListener);
                } else if (is_chapin == 3) {
                    adapter = new com.torrino.sjmsdk.adSdk.baidu.NativeFeedVerityAd(
                        getActivity(), adConfig.adID, adListener);
                } else if (is_chapin == 4) {
                    adapter = new ExpressInterstitialAd2(
                        getActivity(), adConfig.adID, adListener);
                } else {

                    adapter = new ExpressInterstitialAd2(
                        getActivity(), adConfig.adID, adListener);
                }
            }else if(adConfig.platform.equals("yx")) {

                Log.d("test", "sjmInterstitialAd.yx");
                adapter = new YxInterstitialAd(
                    getActivity(), adConfig.adID, adListener);
            }else if(adConfig.platform.equals("ks")) {

                Log.d("test", "sjmInterstitialAd.ks");
                // Only init_switch equal to 1 initializes the platform first, using the
                // application context; the sig and yky branches follow the same rule.
                if (adConfig.init_switch == 1) {
                    PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
                }
                adapter = new KsInterstitialAd(
                    getActivity(), adConfig.adID, adListener);
            }else if(adConfig.platform.equals("ww")) {

                Log.d("test", "sjmInterstitialAd.ww");

                // A videoimg value of 1 builds the image adapter. 0, a missing key or any other
                // value builds the default Oneway adapter.
                int is_videoimg = 0;
                try {
                    if (adConfig.params != null)
                        is_videoimg = adConfig.params.getInt("videoimg");
                }catch (Exception ignored){

                }

                if(is_videoimg == 1){
                    adapter = new OnewayInterstitialImageAdapter(getActivity(), adConfig.adID,  adListener);
                }else {
                    adapter = new OnewayInterstitialAdapter(getActivity(), adConfig.adID,  adListener);
                }

            }else if(adConfig.platform.equals("sig")) {

                Log.d("test", "sjmInterstitialAd.sig");
                if (adConfig.init_switch == 1) {
                    PlatformInitializer.initSigPlatforms(getActivity().getApplicationContext());
                }
                adapter = new SigInterstitialAd(
                    getActivity(), adConfig.adID, adListener);
            }else if(adConfig.platform.equals("sigbd")) {

                Log.d("test", "sjmInterstitialAd.sigbd");
                adapter = new WindmillInterstitialAdapter(
                    getActivity(), adConfig.adID, adListener);
            } else if (adConfig.platform.equals("yky")) {

                Log.d("test", "sjmInterstitialAd.yky");
                if (adConfig.init_switch == 1) {
                    PlatformInitializer.initYkyPlatforms(getActivity().getApplicationContext());
                }
                adapter = new YkyInterstitialAd(
                    getActivity(), adConfig.adID, adListener);
            } else if (adConfig.platform.equals("MTG")) {
                Log.d("test", "sjmInterstitialAd.MTG");

                // unitID stays empty when params is null or the lookup throws.
                String unitID = "";
                try {

                    if (adConfig.params != null)
                        unitID = adConfig.params.optString("unitID");
                }catch (Exception ignored){

                }
                adapter = new MtgInterstitialAd(
                    getActivity(), adConfig.adID,unitID, adListener);
            }

            // Adapters that implement AdParamsAware receive the raw params before start is
            // recorded.
            if(adapter != null && AdParamsAware.class.isAssignableFrom(adapter.getClass())){
                ((AdParamsAware) adapter).setParams(adConfig.params);
            }


            if(adapter != null){

                adapter.recordStart(adConfig.platform, sjmAdId);
                // Unlike the full-screen wrapper, the interstitial adapter also receives the
                // config's show_count.
                adapter.setShowCount(adConfig.show_count);
                adapter.adAdapterCallback = this;
                adapter.isWrapped = true;
                // Only confirm_dialog equal to 1 enables the dialog.
                adapter.showConfirmDialog = adConfig.confirm_dialog == 1;

                // A failure inside applyParams is swallowed, and the adapter is kept.
                try{
                    if (adConfig.params != null)
                        adapter.applyParams(adConfig.params);
                }catch (Throwable ignored){

                }

            }else{
                Log.d("test", "sjmSplashAd.adapter == null");
                // On the first load sjmAdError is null, so an unknown platform reports nothing and
                // leaves adapter null.
                if(sjmAdError != null){
                    errorReported = true;
                    adListener.onSjmAdError(sjmAdError);
                }
            }
        }else {
            if(sjmAdError != null){
                errorReported = true;
                // adapter is cleared only when a valid config arrives, so here it still holds the
                // previous adapter, and the error goes to that adapter's listener.
                adapter.adListener.onSjmAdError(sjmAdError);
            }else {
                // No valid config and no earlier error is reported as code 999999 through this
                // object's own error path.
                onSjmAdError(new SjmAdError(999999, "未找到广告位"));
            }
        }
    }

    @Override
    public void pause() {
        if(adapter != null)
            adapter.pause();
    }

    HashSet<String> requestedAdIds;

    @Override
    public void setActivity(Activity activity) {
        // super is not called, so only the current adapter receives the new Activity.
        if(adapter != null) {
            adapter.setActivity(activity);
        }
    }

    @Override
    public void onAdFailed(String adId, String sjmAdLogId, SjmAdError sjmAdError) {

        // An id's first failure triggers one fallback load; a later failure for the same id ends
        // with onSjmAdError.
        if(!requestedAdIds.contains(adId)){
            requestedAdIds.add(adId);
            tryNextPlatform(adId, sjmAdLogId, sjmAdError);
        }else {
            onSjmAdError(sjmAdError);
        }
    }

    /// 轮询获取下一个平台的代码位
    private void tryNextPlatform(String adId, String sjmAdLogId, SjmAdError sjmAdError) {
        SjmSdkConfig.AdConfig adConfig
            = SjmSdkConfig.instance().getAdConfigLunXun(sjmAdId, adTypeKey, requestedAdIds, sjmAdLogId);
        loadAdapter(adConfig, sjmAdError);

        // pause checks for a null adapter itself, so only errorReported gates the call.
        if(!errorReported) {
            pause();
        }
    }



    @Override
    public void setMuted(boolean isMuted) {

        // The mute state is stored on this wrapper as well as forwarded, so it is kept even when
        // no adapter exists yet.
        super.setMuted(isMuted);
        if(adapter != null)
            adapter.setMuted(isMuted);
    }


    @Override
    public void resume() {
        if(adapter != null)
            adapter.resume();
    }

    @Override
    public int getAdType() {
        // Returns 1 while no adapter exists.
        return adapter != null ? adapter.getAdType() :1;
    }
}
