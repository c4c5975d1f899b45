/*
 * Chooses a native ad adapter for a position from the SDK config under the "NativeAd" type and
 * forwards loading to it. When that adapter fails, it switches to another configured platform. The
 * constructor registers the position and checks the config itself before calling loadAdapter,
 * which builds and configures the adapter and installs this object as its errorCallback.
 * onAdapterError tracks failed ad ids in requestedIds. A new id triggers loadFallback, which
 * rebuilds the adapter from the rotation config and loads it at once; a repeated id is reported
 * through notifyError.
 */
package com.torrino.sjmsdk.adapter.natives;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmsdk.adapter.PlatformInitializer;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.dsp.NativeAdAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsNativeAdAdapter;
import com.torrino.sjmsdk.adSdk.mtg.MtgNativeAdAdapter;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.tgdt.natives.GdtNativeAdAdapter;
import com.torrino.sjmsdk.adSdk.ttt.natives.TtNativeAdAdapter;
import com.torrino.sjmsdk.adSdk.yky.YkyNativeAdAdapter;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.natives.BaseNativeAd;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.loader.NativeAdLoader;

import java.util.HashSet;

public class NativeAdApi extends BaseNativeAd implements SjmRewardVideoAdAdapter.AdAdapterCallback, NativeAdLoader {
    /**
     * Becomes true when a fallback build ends in an error reported to the listener, which stops
     * loadFallback from loading.
     */
    boolean hasError = false;
    private BaseNativeAd adapter;
    /**
     * Ids of ad sources that have failed. It grows by one for each new failing id and is passed to
     * the rotation lookup.
     */
    HashSet<String> requestedIds;

    public NativeAdApi(Activity activity, String posId, SjmNativeAdListener SjmNativeAdListener) {
        super(activity, posId, SjmNativeAdListener);
        if (this.requestedIds == null) {
            this.requestedIds = new HashSet();
        }
        AdPlacementRegistry.getInstance().register(posId);
        SjmSdkConfig.AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(posId, "NativeAd");
        // The config is checked here before loadAdapter, so a bad config on the first build
        // reports error 999999 through notifyError.
        if (adConfig == null || !adConfig.isValid()) {
            notifyError(new SjmAdError(999999, "未找到广告位"));
        } else {
            loadAdapter(adConfig, null);
        }
    }

    /**
     * sjmAdError is null on the first build and carries the triggering failure during a fallback
     * build. In the fallback case, an invalid config or an unknown platform sends that failure
     * straight to the listener and sets hasError.
     */
    private void loadAdapter(SjmSdkConfig.AdConfig adConfig, SjmAdError sjmAdError) {
        boolean showConfirmDialog = true;
        if (adConfig == null || !adConfig.isValid()) {
            if (sjmAdError != null) {
                this.hasError = true;
                this.listener.onSjmAdError(sjmAdError);
            } else {
                notifyError(new SjmAdError(999999, "未找到广告位"));
            }
            return;
        }
        Log.d("gdt", "nativead.adConfig.platform==" + adConfig.platform + adConfig.adID);
        // Names are case-sensitive, and "gdt" and "GDT2" build the same adapter. An unmatched name
        // leaves adapter null.
        this.adapter = null;
        if (adConfig.platform.equals("gdt")) {
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            this.adapter = new GdtNativeAdAdapter(getActivity(), adConfig.adID, this.listener);
        } else if (adConfig.platform.equals("GDT2")) {
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            this.adapter = new GdtNativeAdAdapter(getActivity(), adConfig.adID, this.listener);
        } else if (adConfig.platform.equals("ks")) {
            // The ks platform initialization runs only when init_switch equals 1.
            if (adConfig.init_switch == 1) {
                PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
            }
            this.adapter = new KsNativeAdAdapter(getActivity(), adConfig.adID, this.listener);
        } else if (adConfig.platform.equals("Sjm")) {
            this.adapter = new NativeAdAdapter(getActivity(), adConfig.adID, this.listener);
        } else if (adConfig.platform.equals("TT")) {
            // Unlike the gdt branches, TT builds its adapter without an SDK init call.
            this.adapter = new TtNativeAdAdapter(getActivity(), adConfig.adID, this.listener);
        } else if (adConfig.platform.equals("yky")) {
            this.adapter = new YkyNativeAdAdapter(getActivity(), adConfig.adID, this.listener);
        } else if (adConfig.platform.equals("MTG")) {
            // unitId stays empty when params is null or reading it throws, since the exception is
            // swallowed. The MTG adapter then gets an empty unit id.
            String unitId = "";
            try {
                if (adConfig.params != null) {
                    unitId = adConfig.params.optString("unitID");
                }
            } catch (Exception e) {
            }
            this.adapter = new MtgNativeAdAdapter(getActivity(), adConfig.adID, unitId, this.listener);
        } else if (adConfig.platform.equals("TT")) {
        }
        if (this.adapter != null && AdParamsAware.class.isAssignableFrom(this.adapter.getClass())) {
            ((AdParamsAware) this.adapter).setParams(adConfig.params);
        }
        if (this.adapter != null) {
            this.adapter.startAd(adConfig.platform, this.posId);
            this.adapter.setShowCount(adConfig.show_count);
            this.adapter.errorCallback = this;
            this.adapter.adLoading = true;
            BaseNativeAd nativeAd = this.adapter;
            // Only confirm_dialog equal to 1 enables the dialog; for example, 0 yields false.
            if (adConfig.confirm_dialog != 1) {
                showConfirmDialog = false;
            }
            nativeAd.confirmDialog = showConfirmDialog;
            return;
        }
        Log.d("test", "SjmSplashAdApi.adapter == null");
        if (sjmAdError != null) {
            this.hasError = true;
            this.listener.onSjmAdError(sjmAdError);
        }
    }

    @Override
    public void loadAd() {
        // With no adapter built, the call does nothing and raises no error.
        if (this.adapter != null) {
            this.adapter.loadAd();
        }
    }

    // Switches to the next platform configured for this slot and loads it.
    private void loadFallback(String adId, String currentKey, SjmAdError sjmAdError) {
        SjmSdkConfig.AdConfig adConfigLunXun = SjmSdkConfig.instance().getAdConfigLunXun(this.posId, "NativeAd", this.requestedIds, currentKey);
        loadAdapter(adConfigLunXun, sjmAdError);
        // Loads at once only when the rebuild succeeded. loadAd() takes no type, so nothing from
        // the earlier request needs to be replayed.
        if (!this.hasError && this.adapter != null) {
            this.adapter.loadAd();
        }
    }

    @Override
    public void onAdapterError(String adId, String currentKey, SjmAdError sjmAdError) {
        // For example, ids "a" and then "b" failing each trigger a rotation. A second failure with
        // "a" stops rotation and reports the error.
        if (!this.requestedIds.contains(adId)) {
            this.requestedIds.add(adId);
            loadFallback(adId, currentKey, sjmAdError);
            return;
        }
        notifyError(sjmAdError);
    }
}
