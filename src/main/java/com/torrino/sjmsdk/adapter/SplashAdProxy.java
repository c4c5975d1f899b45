package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmSplashAdListener;
import com.torrino.sjmsdk.adSdk.baidu.BdSplashAdapter;
import com.torrino.sjmsdk.adSdk.beizi.BeiziSplashAdapter;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.dsp.DspSplashAdapter;
import com.torrino.sjmsdk.adSdk.gromore.GromoreSplashAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsNativeSplashAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsSplashAdapter;
import com.torrino.sjmsdk.adSdk.mtg.MtgSplashAdapter;
import com.torrino.sjmsdk.adSdk.oneway.OnewaySplashAdapter;
import com.torrino.sjmsdk.adSdk.sig.SigSplashAdapter;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSplashAdapter;
import com.torrino.sjmsdk.adSdk.ttt.TtSdkInitializer;
import com.torrino.sjmsdk.adSdk.ttt.TtSplashAdapter;
import com.torrino.sjmsdk.adSdk.windmill.WindMillSplashAd;
import com.torrino.sjmsdk.adSdk.yky.YkySplashAdapter;
import com.torrino.sjmsdk.adSdk.yx.YxSplashAdapter;
import com.torrino.sjmsdk.adcore.SplashAdAdapter;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import java.util.HashSet;

/**
 * Splash counterpart of the reward video proxy. It starts loading in the constructor. On an
 * adapter's load failure it loads the next platform from the rotation config and replays the
 * container or skip request recorded so far.
 */
public class SplashAdProxy extends SplashAdAdapter implements SjmRewardVideoAdAdapter.AdAdapterCallback {
    private SplashAdAdapter currentAdapter;

    private static final String TAG = SplashAdProxy.class.getSimpleName();
    /**
     * Set when a fallback finds no config and reports the failure. loadLunXunSplash then neither
     * attaches nor skips.
     */
    boolean adErrorReported = false;
    HashSet<String> loadingIds;
    /**
     * The last container passed to attachContainer or setContainer, kept so a fallback adapter
     * created later can use it.
     */
    ViewGroup container2;
    /**
     * Set by markSkipped. A fallback adapter is then told to skip instead of being attached.
     */
    private boolean closeRequested = false;
    public SplashAdProxy(
            Activity activity, SjmSplashAdListener adListener, String adPosId, int adType) {
        super(activity, adListener, adPosId, adType);
        if (loadingIds == null) {
            loadingIds = new HashSet<>();
        }
        adErrorReported = false;
        closeRequested = false;

        AdPlacementRegistry.getInstance().register(adPosId);

        SjmSdkConfig.AdConfig adConfig =
                SjmSdkConfig.instance().getAdConfig(adPosId, "SplashAD");
        container2 = null;
        // Loading starts inside the constructor, before any container can have been attached, so
        // container2 is null here.
        loadSplashAd(adConfig, null);
    }

    /**
     * A null adError means the first attempt. A non-null one means a fallback carrying the failure
     * that triggered it.
     */
    private void loadSplashAd(SjmSdkConfig.AdConfig adConfig, SjmAdError adError) {
        Log.d("test", adConfig == null ? "sjmSplashAd.adConfig == null" : "sjmSplashAd.adConfig != null"+"+,,adConfig.isValid()="+adConfig.isValid());
        if (adConfig != null && adConfig.isValid()) {
            Log.i(TAG, adConfig.platform);
            Log.i(TAG, adConfig.adID);

            currentAdapter = null;
            if (adConfig.platform.equals("gdt")) {
                Log.d("test", "sjmSplashAd.gdt");
                GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
                currentAdapter =
                        new GdtSplashAdapter(
                                getActivity(), splashListener, adConfig.adID, adType);
            }else if (adConfig.platform.equals("GDT2")) {
                Log.d("test", "sjmSplashAd.GDT2");
                GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
                currentAdapter =
                        new GdtSplashAdapter(
                                getActivity(), splashListener, adConfig.adID, adType);
            } else if (adConfig.platform.equals("TT")) {
                Log.d("test", "sjmSplashAd.TT");

                TtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
                currentAdapter =
                        new TtSplashAdapter(
                                getActivity(), splashListener, adConfig.adID, adType);
            } else if (adConfig.platform.equals("csjbd")) {
                Log.d("test", "sjmSplashAd.csjbd");
                // csjbd initialises the TT SDK before building the Gromore adapter.
                TtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
                currentAdapter =
                        new GromoreSplashAdapter(
                                getActivity(), splashListener, adConfig.adID, adType);
            } else if (adConfig.platform.equals("yx")) {
                Log.d("test", "sjmSplashAd.yx"+adConfig.adID);
                currentAdapter =
                        new YxSplashAdapter(
                                getActivity(), splashListener, adConfig.adID, adType);
            } else if (adConfig.platform.equals("ks")) {
                Log.d("test", "sjmSplashAd.ks");
                if (adConfig.init_switch == 1) {
                    PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
                }

                //为0时为开屏，非0时为信息流开屏
                int nativeModel = 0;
                // A missing params, missing key or non-integer value keeps 0, which selects the
                // plain splash adapter.
                try{
                    if (adConfig.params != null) {
                        nativeModel = adConfig.params.getInt("splash_native");
                    }
                }catch (Exception e){
                }
                if (nativeModel == 0) {
                    currentAdapter =
                            new KsSplashAdapter(
                                    getActivity(),
                                    splashListener,
                                    adConfig.adID,
                                    adType);
                } else {
                    currentAdapter =
                            new KsNativeSplashAdapter(
                                    getActivity(),
                                    splashListener,
                                    adConfig.adID,
                                    adType);
                }
            } else if (adConfig.platform.equals("Sjm")) {
                Log.d("test", "sjmSplashAd.sjm");
                // Stays 0 when params or "load_type" is missing or unreadable.
                int loadType = 0;
                try{
                    if (adConfig.params != null) {
                        loadType = adConfig.params.getInt("load_type");
                    }
                }catch (Exception e){
                }
                currentAdapter =
                        new DspSplashAdapter(
                                getActivity(),
                                splashListener,
                                adConfig.adID,
                                adType,
                                loadType);
            } else if (adConfig.platform.equals("BD")) {
                Log.d("test", "sjmSplashAd.bd");
                currentAdapter =
                        new BdSplashAdapter(
                                getActivity(),
                                splashListener,
                                adConfig.adID,
                                adType);
            } else if (adConfig.platform.equals("MTG")) {
                Log.d("test", "sjmSplashAd.MTG");
                String mtgUnitId = "";
                try{
                    if (adConfig.params != null) {
                        mtgUnitId = adConfig.params.getString("unitID");
                    }
                }catch (Exception e){
                }
                currentAdapter =
                        new MtgSplashAdapter(
                                getActivity(),
                                splashListener,
                                adConfig.adID,
                                mtgUnitId,
                                adType);
            } else if (adConfig.platform.equals("ww")) {
                currentAdapter =
                        new OnewaySplashAdapter(
                                getActivity(),
                                splashListener,
                                adConfig.adID,
                                adType);
            } else if (adConfig.platform.equals("sig")) {
                if (adConfig.init_switch == 1) {
                    PlatformInitializer.initSigPlatforms(getActivity().getApplicationContext());
                }
                currentAdapter =
                        new SigSplashAdapter(
                                getActivity(),
                                splashListener,
                                adConfig.adID,
                                adType);
            } else if (adConfig.platform.equals("sigbd")) {
                if (adConfig.init_switch == 1) {
                    PlatformInitializer.initSigPlatforms(getActivity().getApplicationContext());
                }
                currentAdapter =
                        new WindMillSplashAd(
                                getActivity(),
                                splashListener,
                                adConfig.adID,
                                adType);
            } else if (adConfig.platform.equals("yky")) {
                if (adConfig.init_switch == 1) {
                    PlatformInitializer.initYkyPlatforms(getActivity().getApplicationContext());
                }
                currentAdapter =
                        new YkySplashAdapter(
                                getActivity(),
                                splashListener,
                                adConfig.adID,
                                adType);
            } else if (adConfig.platform.equals("beizi")) {
                currentAdapter =
                        new BeiziSplashAdapter(
                                getActivity(),
                                splashListener,
                                adConfig.adID,
                                adType);
            }
            if (currentAdapter != null) {
                currentAdapter.setShowType(adConfig.show_count);
                currentAdapter.startAdEvent(adConfig.platform,posId);//传入平台
                // The callback routes this adapter's load failures to onAdLoadError for fallback.
                // The skip timings below are copied as configured, with no minimum.
                currentAdapter.adapterCallback = this;
                currentAdapter.adLoading = true;
                currentAdapter.skip = adConfig.clickSwitch != 0;
                if(currentAdapter.skip){
                    currentAdapter.skipShowTime = adConfig.clickDelay;
                    currentAdapter.skipShowDuration = adConfig.clickDuration;
                    currentAdapter.skipShowStyle = adConfig.clickStyle;
                    Log.i("test", "sjmRewardVideoAd.clickSwitch" + "..." + "style = " + currentAdapter.skipShowStyle + " & delay = " + currentAdapter.skipShowTime + " & duration = " + currentAdapter.skipShowDuration);
                }
                currentAdapter.confirmDialog = adConfig.confirm_dialog == 1;
                try{
                    if (adConfig.params != null) {
                        currentAdapter.setExtras(adConfig.params);
                    }
                }catch (Throwable e){
                }
                // A platform name that matches no branch leaves currentAdapter null and reports
                // the failure.
                return;
            }
            Log.d("test", "sjmSplashAd.adapter == null");
            if (adError != null) {
                adErrorReported = true;
                notifyError(adError);
            } else {
                notifyError(new SjmAdError(999999, "未找到广告位"));
            }
        }else{
            // When a fallback has no config left, the failure goes to the current adapter's splash
            // listener. A first attempt reports 999999 "未找到广告位".
            if (adError != null) {
                adErrorReported = true;
                currentAdapter.getSplashListener().onSjmAdError(adError);
            } else {
                notifyError(new SjmAdError(999999, "未找到广告位"));
            }
        }
    }

    @Override
    public void markSkipped() {
        // Recorded so an adapter created by a later fallback is also skipped.
        closeRequested = true;
        if (currentAdapter != null) {
            currentAdapter.markSkipped();
        }
    }

    @Override
    public void attachContainer(ViewGroup container) {
        // Stored so a fallback adapter can be attached to the same container.
        this.container2 =container;
        if (currentAdapter != null) {
            currentAdapter.attachContainer(container);
        }
    }

    @Override
    public void onAdLoadError(String newPlatform, String newAdID, SjmAdError adError) {
        Log.d("main", "onSjmAdError.isAdLoading="+newPlatform+",,platform"+newAdID);
        // Each platform triggers one fallback. A further failure for a platform already in
        // loadingIds ends with notifyError.
        if(!loadingIds.contains(newPlatform)){
            loadingIds.add(newPlatform);
            loadLunXunSplash(newPlatform, newAdID, adError);
        }else{
            notifyError(adError);
        }
    }

    private void loadLunXunSplash(String newPlatform, String newAdID, SjmAdError adError) {
        // The rotation lookup receives the failed platforms and the failed ID so it can choose
        // another.
        SjmSdkConfig.AdConfig adConfig2 =
                SjmSdkConfig.instance()
                        .getAdConfigLunXun(
                                posId, "SplashAD", loadingIds, newAdID);
        loadSplashAd(adConfig2, adError);
        // loadSplashAd returns only after building the new adapter. That adapter then gets the
        // container or skip request the caller made earlier, which had reached only the failed
        // one.
        if (!adErrorReported && currentAdapter != null) {
            if (closeRequested) {
                currentAdapter.markSkipped();
            } else {
                currentAdapter.attachContainer(container2);
            }
        }
    }

    @Override
    public int getShowTimeout() {
        if (currentAdapter != null) {
            return currentAdapter.getShowTimeout();
        }
        // Default of 1 when no adapter exists.
        return 1;
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container2 =container;
        if (currentAdapter != null) {
            currentAdapter.setContainer(container);
        }
    }
}
