/*
 * Wraps a full-screen video placement and delegates to a per-platform adapter picked from the
 * placement's config. The constructor registers the placement, reads its config and calls
 * loadAdapter, which builds the adapter and makes this object its AdAdapterCallback. When the
 * adapter fails, onAdFailed records the failed ad id in requestedAdIds and calls tryNextPlatform.
 * That method asks the config for another slot, passing the ids already tried, and reloads. A
 * second failure for an id already in the set goes to onSjmAdError. pause, resume and getAdType
 * forward to whichever adapter is current.
 */
package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.gromore.GMFullScreenVideoAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsFullScreenVideoAd;
import com.torrino.sjmsdk.adSdk.mtg.MtgFullScreenVideoAd;
import com.torrino.sjmsdk.adSdk.dsp.SjmFullScreenVideoAd2;
import com.torrino.sjmsdk.adSdk.tgdt.GdtFullScreenVideoAd;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.ttt.TtFullScreenVideoAd;
import com.torrino.sjmsdk.adSdk.ttt.TtSdkInitializer;
import com.torrino.sjmsdk.adSdk.windmill.WindmillFullScreenVideoAdapter;
import com.torrino.sjmsdk.adSdk.yx.YxFullScreenVideoAd;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.BaseFullScreenVideoAd;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import java.util.HashSet;

public class FullScreenVideoAd2 extends BaseFullScreenVideoAd implements SjmRewardVideoAdAdapter.AdAdapterCallback {



    private BaseFullScreenVideoAd adapter;


    public FullScreenVideoAd2(Activity activity, String spaceId, SjmFullScreenVideoAdListener listener
    ) {
        super(activity, spaceId, listener);
        // The field has no initializer, so it is created here after super() returns; onAdFailed
        // needs it before any adapter can report a failure.
        if(requestedAdIds == null){
            requestedAdIds = new HashSet<>();
        }

        AdPlacementRegistry.getInstance().register(spaceId);

        /// 获取代码位
        SjmSdkConfig.AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(spaceId, adTypeKey);
        loadAdapter(adConfig, null);

    }

    /**
     * Set once a fallback error has been handed to the listener and never cleared; tryNextPlatform
     * checks it to decide whether to pause the new adapter.
     */
    boolean errorReported;

    /**
     * Platform names match exactly and case-sensitively, and "gdt" and "GDT2" both build a Gdt
     * adapter. An unmatched name leaves adapter null. With no valid config, a passed-in error
     * goes straight to the listener and sets errorReported; with no error, code 999999 goes
     * through onSjmAdError.
     */
    private void loadAdapter(SjmSdkConfig.AdConfig adConfig,
        SjmAdError sjmAdError) {
        if(adConfig != null && adConfig.isValid()){
            // Clearing first means an unmatched platform name leaves no earlier adapter in place.
            adapter = null;
            if(adConfig.platform.equals("gdt")) {
                Log.d("test", "SjmFullScreenVideoAdApi.gdt="+adConfig.adID);




                GdtSdkInitializer.init(getActivity(), "com.tt.sjm",
                    "YOUR_APP_KEY");


                adapter = new GdtFullScreenVideoAd(
                    getActivity(), adConfig.adID,  adListener);
            }else if(adConfig.platform.equals("GDT2")) {
                Log.d("test", "SjmFullScreenVideoAdApi.gdt="+adConfig.adID);




                GdtSdkInitializer.init(getActivity(), "com.tt.sjm",
                    "YOUR_APP_KEY");


                adapter = new GdtFullScreenVideoAd(
                    getActivity(), adConfig.adID,  adListener);
            }else if (adConfig.platform.equals("ks")) {
                Log.d("test", "SjmFullScreenVideoAdApi.ks="+adConfig.adID);
                // Only init_switch equal to 1 initializes the Ks platforms, using the application
                // context, before the adapter is built.
                if (adConfig.init_switch == 1) {
                    PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
                }
                adapter = new KsFullScreenVideoAd(
                    getActivity(), adConfig.adID,  adListener);
            } else if (adConfig.platform.equals("TT")) {
                Log.d("test", "SjmFullScreenVideoAdApi.tt="+adConfig.adID);
                TtSdkInitializer.init(getActivity(), "com.tt.sjm",
                    "YOUR_APP_KEY");

                adapter = new TtFullScreenVideoAd(getActivity(), adConfig.adID,  adListener);
            }else if (adConfig.platform.equals("csjbd")) {
                adapter = new GMFullScreenVideoAdapter(getActivity(), adConfig.adID,  adListener);

            }else if (adConfig.platform.equals("yx")) {
                Log.d("test", "SjmFullScreenVideoAdApi.yx="+adConfig.adID);
                adapter = new YxFullScreenVideoAd(getActivity(), adConfig.adID,  adListener);

            }else if (adConfig.platform.equals("BD")) {
                Log.d("test", "SjmFullScreenVideoAdApi.BD="+adConfig.adID);
                adapter = new com.torrino.sjmsdk.adSdk.baidu.FullScreenVideoAd2(getActivity(), adConfig.adID,  adListener);

            }else if (adConfig.platform.equals("sigbd")) {
                Log.d("test", "SjmFullScreenVideoAdApi.sigbd="+adConfig.adID);
                adapter = new WindmillFullScreenVideoAdapter(getActivity(), adConfig.adID,  adListener);
            } else if (adConfig.platform.equals("Sjm")) {
                Log.d("test", "SjmFullScreenVideoAdApi.Sjm="+adConfig.adID);
                adapter = new SjmFullScreenVideoAd2(getActivity(), adConfig.adID,  adListener);
            } else if (adConfig.platform.equals("MTG")) {


                // unitID stays empty when params is null or the lookup throws, and the MTG adapter
                // is still built with it.
                String unitID = "";
                try {

                    if (adConfig.params != null)
                        unitID = adConfig.params.optString("unitID");
                }catch (Exception ignored){

                }
                adapter = new MtgFullScreenVideoAd(
                    getActivity(), adConfig.adID,unitID,  adListener);
            }

            // Adapters that implement AdParamsAware receive the raw params before start is
            // recorded; others only get applyParams below.
            if(adapter != null && AdParamsAware.class.isAssignableFrom(adapter.getClass())){
                ((AdParamsAware) adapter).setParams(adConfig.params);
            }


            if(adapter != null){

                // The start is logged under the chosen platform name and this wrapper's placement
                // id, not the platform's own ad id.
                adapter.recordStart(adConfig.platform, sjmAdId);
                adapter.adAdapterCallback = this;
                adapter.isWrapped = true;
                // Only a confirm_dialog value of 1 turns the dialog on; any other value turns it
                // off.
                adapter.showConfirmDialog = adConfig.confirm_dialog == 1;

                // A failure inside applyParams is swallowed, and the adapter stays in use.
                try{
                    if (adConfig.params != null)
                        adapter.applyParams(adConfig.params);
                }catch (Throwable ignored){

                }

            }else{
                Log.d("test", "SjmSplashAdApi.adapter == null");
                // On the first load sjmAdError is null, so an unknown platform name reports
                // nothing and leaves adapter null. During fallback, the error from the previous
                // adapter goes to the listener.
                if(sjmAdError != null){
                    errorReported = true;
                    adListener.onSjmAdError(sjmAdError);
                }
            }
        }else {
            if(sjmAdError != null){
                errorReported = true;
                adListener.onSjmAdError(sjmAdError);
            }else {
                // No valid config and no earlier error means the placement itself is missing, so
                // code 999999 is reported through this object's own error path.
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
    public void onAdFailed(String adId, String sjmAdLogId, SjmAdError sjmAdError) {

        // For example, when id A fails first, A is added and a fallback is tried. If A is reported
        // failed again, the error goes straight to onSjmAdError and no further fallback is tried.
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

        // pause runs only when the reload produced an adapter and did not report an error.
        if(!errorReported && adapter != null) {
            pause();
        }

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
