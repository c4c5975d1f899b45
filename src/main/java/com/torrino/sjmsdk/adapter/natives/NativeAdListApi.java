/*
 * Selects an adapter that loads a list of native ads for a position, using the "NativeAd" config
 * type. When that adapter fails, it falls back to other configured platforms. The constructor
 * validates the config, then loadAdapter builds the platform adapter and gives it params, the
 * start notice and this object as errorCallback. loadAd(type) records the type and forwards it.
 * onAdapterError adds the failing id to requestedIds; a new id makes loadFallback rebuild from the
 * rotation config and reload with the saved type, while a repeated id goes to notifyError.
 */
package com.torrino.sjmsdk.adapter.natives;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmsdk.adapter.PlatformInitializer;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdListListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.dsp.NativeAdListAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsNativeAdListAdapter;
import com.torrino.sjmsdk.adSdk.mtg.MtgNativeAdListAdapter;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.tgdt.natives.GdtNativeAdListAdapter;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.natives.BaseNativeAdList;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.loader.NativeAdListLoader;

import java.util.HashSet;

public class NativeAdListApi extends BaseNativeAdList implements SjmRewardVideoAdAdapter.AdAdapterCallback, NativeAdListLoader {
    private BaseNativeAdList adapter;
    /**
     * Type of the last load that reached an adapter, reused by loadFallback. It starts at 1.
     */
    int adType = 1;
    /**
     * Set when a fallback build reports its error, which suppresses the reload in loadFallback.
     */
    boolean hasError = false;
    HashSet<String> requestedIds;

    public NativeAdListApi(Activity activity, String posId, SjmNativeAdListListener nativeAdListListener) {
        super(activity, posId, nativeAdListListener);
        if (this.requestedIds == null) {
            this.requestedIds = new HashSet();
        }
        AdPlacementRegistry.getInstance().register(posId);
        // Looks up the same "NativeAd" config type that NativeAdApi uses.
        SjmSdkConfig.AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(posId, "NativeAd");
        if (adConfig == null || !adConfig.isValid()) {
            notifyError(new SjmAdError(999999, "未找到广告位"));
        } else {
            loadAdapter(adConfig, null);
        }
    }

    /**
     * On a fallback build (sjmAdError set), an unusable config or platform passes that error
     * straight to the listener and sets hasError. On the first build, only an invalid config
     * reports, with code 999999.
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
        // Only gdt, GDT2, ks, Sjm and MTG build an adapter here; "TT" reaches an empty branch.
        if (adConfig.platform.equals("gdt")) {
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            this.adapter = new GdtNativeAdListAdapter(getActivity(), adConfig.adID, this.listener);
        } else if (adConfig.platform.equals("GDT2")) {
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            this.adapter = new GdtNativeAdListAdapter(getActivity(), adConfig.adID, this.listener);
        } else if (adConfig.platform.equals("ks")) {
            if (adConfig.init_switch == 1) {
                PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
            }
            this.adapter = new KsNativeAdListAdapter(getActivity(), adConfig.adID, this.listener);
        } else if (adConfig.platform.equals("Sjm")) {
            this.adapter = new NativeAdListAdapter(getActivity(), adConfig.adID, this.listener);
        } else if (adConfig.platform.equals("MTG")) {
            // An empty unitId is passed on when params is null or the lookup throws.
            String unitId = "";
            try {
                if (adConfig.params != null) {
                    unitId = adConfig.params.optString("unitID");
                }
            } catch (Exception e) {
            }
            this.adapter = new MtgNativeAdListAdapter(getActivity(), adConfig.adID, unitId, this.listener);
        } else if (adConfig.platform.equals("TT")) {
        }
        if (this.adapter != null && AdParamsAware.class.isAssignableFrom(this.adapter.getClass())) {
            ((AdParamsAware) this.adapter).setParams(adConfig.params);
        }
        if (this.adapter != null) {
            // Unlike the single native adapter, this list variant sets no show count.
            this.adapter.startAd(adConfig.platform, this.posId);
            this.adapter.errorCallback = this;
            this.adapter.adLoading = true;
            BaseNativeAdList nativeAdList = this.adapter;
            // confirmDialog is true only when confirm_dialog equals 1.
            if (adConfig.confirm_dialog != 1) {
                showConfirmDialog = false;
            }
            nativeAdList.confirmDialog = showConfirmDialog;
            return;
        }
        Log.d("test", "SjmSplashAdApi.adapter == null");
        if (sjmAdError != null) {
            this.hasError = true;
            this.listener.onSjmAdError(sjmAdError);
        }
    }

    // Switches to the next platform configured for this slot and loads it.
    private void loadFallback(String adId, String currentKey, SjmAdError sjmAdError) {
        SjmSdkConfig.AdConfig adConfigLunXun = SjmSdkConfig.instance().getAdConfigLunXun(this.posId, "NativeAd", this.requestedIds, currentKey);
        loadAdapter(adConfigLunXun, sjmAdError);
        if (!this.hasError && this.adapter != null) {
            // Reuses the saved type. For example, loadAd(3) followed by a failure reloads the next
            // platform with type 3.
            this.adapter.loadAd(this.adType);
        }
    }

    @Override
    public void loadAd(int type) {
        if (this.adapter != null) {
            // The type is saved only when an adapter exists, so a call made with no adapter leaves
            // adType unchanged.
            this.adType = type;
            this.adapter.loadAd(type);
        }
    }

    @Override
    public void onAdapterError(String adId, String currentKey, SjmAdError sjmAdError) {
        // Each id falls back once; its second report ends the chain through notifyError.
        if (!this.requestedIds.contains(adId)) {
            this.requestedIds.add(adId);
            loadFallback(adId, currentKey, sjmAdError);
            return;
        }
        notifyError(sjmAdError);
    }
}
