/*
 * Chooses a banner ad platform for a placement from the SDK configuration and forwards load, state
 * and container calls to the matching platform adapter. The constructor registers the placement,
 * fetches its config and builds the first adapter. Because that adapter's callback is set to this
 * object, its failures come back through onAdapterError. Each failing platform is added to
 * failedPlatforms, a new config is requested with that set, and a fresh adapter is built, given
 * the last bound container and loaded. The listener gets an error once no adapter can be built on
 * a retry or a platform fails a second time.
 */
package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmBannerAdListener;
import com.torrino.sjmsdk.adSdk.baidu.BannerAd;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.dsp.SjmBannerAd2;
import com.torrino.sjmsdk.adSdk.mtg.MtgBannerAd;
import com.torrino.sjmsdk.adSdk.gromore.GMBannerAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsBannerAd;
import com.torrino.sjmsdk.adSdk.yx.YxBannerAd;
import com.torrino.sjmsdk.adSdk.tgdt.GdtBannerAdapter;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.ttt.TtBannerAd;
import com.torrino.sjmsdk.adSdk.ttt.TtSdkInitializer;
import com.torrino.sjmsdk.adSdk.windmill.WindmillBannerAdapter;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.BaseBannerAd;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.controller.BannerAdController;

import java.util.HashSet;

public class BannerAdApi extends BaseBannerAd implements SjmRewardVideoAdAdapter.AdAdapterCallback, BannerAdController {
    /**
     * Replaced on every retry, so load, state and container calls always reach the latest
     * platform.
     */
    private BaseBannerAd adapter;
    /**
     * Platforms that have reported an error for this instance; a second error from any of them
     * ends the fallback.
     */
    HashSet<String> failedPlatforms;
    /**
     * Last container given to the constructor or bindContainer, kept so a replacement adapter can
     * be attached to the same view.
     */
    ViewGroup container;
    /**
     * Set once an error has gone to the listener during a retry, which stops retryWithNextAdapter
     * from calling load.
     */
    boolean adErrorReported = false;
    public BannerAdApi(Activity activity, String placementId, SjmBannerAdListener listener) {
        this(activity, placementId, listener, null);
    }

    public BannerAdApi(Activity activity, String placementId, SjmBannerAdListener listener, ViewGroup viewGroup) {
        super(activity, placementId, listener);
        this.viewGroup = viewGroup;
        this.container = viewGroup;
        if (this.failedPlatforms == null) {
            this.failedPlatforms = new HashSet<>();
        }
        AdPlacementRegistry.instance().register(placementId);
        SjmSdkConfig.AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(placementId, this.adType);
        loadAdapter(adConfig, null);
    }

    /**
     * sjmAdError is null on the first attempt and holds the failure that caused a retry. Platform
     * names are matched exactly, case included, and each branch uses the adapter constructor that
     * takes a view group when one was given.
     */
    private void loadAdapter(SjmSdkConfig.AdConfig adConfig, SjmAdError sjmAdError) {
        if (adConfig != null && adConfig.isValid()) {
            // Cleared first so an earlier adapter is not kept when the new platform name matches
            // no branch.
            adapter = null;
            if (adConfig.platform.equals("gdt")) {
                Log.d("test", "SjmBannerAdApi.gdt");
                GdtSdkInitializer.init(getActivity(), "YOUR_APP_ID", "YOUR_APP_KEY");
                if (viewGroup != null) {
                    adapter = new GdtBannerAdapter(getActivity(), adConfig.adID, listener,viewGroup);
                }
                else {
                    adapter = new GdtBannerAdapter(getActivity(), adConfig.adID, listener);
                }
            } else if (adConfig.platform.equals("GDT2")) {
                Log.d("test", "SjmBannerAdApi.GDT2");
                GdtSdkInitializer.init(getActivity(), "YOUR_APP_ID", "YOUR_APP_KEY");
                if (viewGroup != null) {
                    adapter = new GdtBannerAdapter(getActivity(), adConfig.adID, listener,viewGroup);
                }
                else {
                    adapter = new GdtBannerAdapter(getActivity(), adConfig.adID, listener);
                }
            } else if (adConfig.platform.equals("ks")) {
                Log.d("test", "SjmBannerAdApi.ks");
                // The ks platforms are initialized here only when init_switch is 1.
                if (adConfig.init_switch == 1) {
                    PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
                }
                if (viewGroup != null) {
                    adapter = new KsBannerAd(getActivity(), adConfig.adID, listener,viewGroup);
                } else {
                    adapter = new KsBannerAd(getActivity(), adConfig.adID, listener);
                }
            } else if (adConfig.platform.equals("csjbd")) {
                Log.d("test", "SjmBannerAdApi.csjbd");
                if (viewGroup != null) {
                    adapter = new GMBannerAdapter(getActivity(), adConfig.adID, listener,viewGroup);
                } else {
                    adapter = new GMBannerAdapter(getActivity(), adConfig.adID, listener);
                }
            } else if (adConfig.platform.equals("TT")) {
                Log.d("test", "SjmBannerAdApi.tt");
                TtSdkInitializer.init(getActivity(), "YOUR_APP_ID", "YOUR_APP_KEY");
                if (viewGroup != null) {
                    adapter = new TtBannerAd(getActivity(), adConfig.adID, listener,viewGroup);
                } else {
                    adapter = new TtBannerAd(getActivity(), adConfig.adID, listener);
                }
            } else if (adConfig.platform.equals("yx")) {
                Log.d("test", "SjmBannerAdApi.yx");
                if (viewGroup != null) {
                    adapter = new YxBannerAd(getActivity(), adConfig.adID, listener,viewGroup);
                } else {
                    adapter = new YxBannerAd(getActivity(), adConfig.adID, listener);
                }
            } else if (adConfig.platform.equals("Sjm")) {
                Log.d("test", "SjmBannerAdApi.Sjm");
                // load_type stays 0 when params are missing or lack the key, because getInt throws
                // and the exception is ignored.
                int loadType = 0;
                try {
                    if (adConfig.params != null) {
                        loadType = adConfig.params.getInt("load_type");
                    }
                } catch (Exception e) {
                }
                if (viewGroup != null) {
                    adapter = new SjmBannerAd2(getActivity(), adConfig.adID, listener,viewGroup,loadType);
                }
                else {
                    adapter = new SjmBannerAd2(getActivity(), adConfig.adID, listener,loadType);

                }
            } else if (adConfig.platform.equals("BD")) {
                Log.d("test", "SjmBannerAdApi.bd");
                if (viewGroup != null) {
                    adapter = new BannerAd(getActivity(), adConfig.adID, listener,viewGroup);
                }
                else {
                    adapter = new BannerAd(getActivity(), adConfig.adID, listener);

                }
            } else if (adConfig.platform.equals("sigbd")) {
                Log.d("test", "SjmBannerAdApi.sigbd");
                if (viewGroup != null) {
                    adapter = new WindmillBannerAdapter(getActivity(), adConfig.adID, listener,viewGroup);
                } else {
                    adapter = new WindmillBannerAdapter(getActivity(), adConfig.adID, listener);
                }
            } else if (adConfig.platform.equals("MTG")) {
                // optString gives an empty string when unitID is absent, so the adapter receives
                // "" rather than null.
                String unitID = "";
                Log.d("test", "SjmBannerAdApi.MTG");
                try {
                    if (adConfig.params != null) {
                        unitID = adConfig.params.optString("unitID");
                    }
                } catch (Exception ex) {
                }
                if (viewGroup == null) {
                    adapter = new MtgBannerAd(getActivity(), adConfig.adID, unitID, listener);
                }
                else {
                    adapter = new MtgBannerAd(getActivity(), adConfig.adID, unitID, listener,viewGroup);

                }
            }
            if (adapter != null && AdParamsAware.class.isAssignableFrom(adapter.getClass())) {
                ((AdParamsAware) adapter).setExtendParams(adConfig.params);
            }
            if (this.adapter != null) {
                this.adapter.setPlatform(adConfig.platform, this.placementId);
                this.adapter.setShowCount(adConfig.show_count);
                // Setting callback to this routes the adapter's failures into onAdapterError,
                // which drives the fallback. confirmDialog is true only when confirm_dialog equals
                // 1.
                this.adapter.callback = this;
                this.adapter.showOnLoad = true;
                this.adapter.confirmDialog = adConfig.confirm_dialog == 1;
                // Any Throwable from applyConfig is ignored, so a bad params object does not stop
                // the adapter from being used.
                try {
                    if (adConfig.params != null) {
                        this.adapter.applyConfig(adConfig.params);
                    }
                } catch (Throwable e) {
                }
            } else {
                Log.d("test", "SjmBannerAdApi.adapter == null");
                // If no adapter was built on the first attempt, nothing is reported; on a retry
                // the carried error goes to the listener.
                if (sjmAdError != null) {
                    adErrorReported = true;
                    listener.onSjmAdError(sjmAdError);
                }
            }
            return;
        } else if (sjmAdError != null) {//轮询结束，错误
            adErrorReported = true;
            Log.d("test", "SjmBannerAdApi.adapter == adError");
            listener.onSjmAdError(sjmAdError);
        } else {
            // Reached only on the first attempt when there is no usable config; code 999999 goes
            // through onSjmAdError.
            onSjmAdError(new SjmAdError(999999, "未找到广告位"));
        }
    }

    /**
     * Asks the config for another placement config given the failed set and the failing ad ID,
     * then rebuilds the adapter with the error attached. The saved container is rebound before
     * load because the new adapter has none yet. Load is skipped once an error has been reported.
     */
    private void retryWithNextAdapter(String platform, String adId, SjmAdError sjmAdError) {
        SjmSdkConfig.AdConfig adConfig = SjmSdkConfig.instance().getAdConfigLunXun(placementId, this.adType, this.failedPlatforms, adId);
        loadAdapter(adConfig, sjmAdError);
        bindContainer(container);
        if (!adErrorReported) {
            Log.d("test", "SjmBannerAdApi.adapter == adError=false");
            this.load();
        }

    }

    @Override
    public void load() {
        if (this.adapter != null) {
            this.adapter.load();
        }
    }

    @Override
    public void onAdStateChanged(int state) {
        if (this.adapter != null) {
            this.adapter.onAdStateChanged(state);
        }
    }

    /**
     * The container is saved even when no adapter exists, so a later retry can attach it.
     */
    @Override
    public void bindContainer(ViewGroup v) {
        container=v;
        if (this.adapter != null) {
            this.adapter.bindContainer(v);
        }
    }

    /**
     * Example: gdt fails, is recorded, and a retry loads whatever config comes back, say ks. If ks
     * fails, it is recorded and another config is tried. If gdt reports an error a second time,
     * the error goes to onSjmAdError.
     */
    @Override
    public void onAdapterError(String platform, String adId, final SjmAdError sjmAdError) {
        if (!this.failedPlatforms.contains(platform)) {
            this.failedPlatforms.add(platform);
            retryWithNextAdapter(platform, adId, sjmAdError);
        } else {//循环结束，错误
            this.onSjmAdError(sjmAdError);
        }
    }
}
