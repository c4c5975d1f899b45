/*
 * Chooses a native video ad adapter for a position and container from the "NativeAd" config. It
 * forwards loading, playback options and lifecycle calls to that adapter, and switches platform
 * when the adapter fails. The constructor keeps the container, validates the config and has
 * loadAdapter build the adapter with this object as errorCallback. Video option and mute are
 * stored as they are set. When a new failing ad id arrives, loadFallback rebuilds from the
 * rotation config and applies those stored settings to the replacement before loading. A repeated
 * failing id is reported through notifyError.
 */
package com.torrino.sjmsdk.adapter.natives;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.torrino.sjmsdk.adapter.PlatformInitializer;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.natives.SjmNativeMoiveAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsNativeMovieAdAdapter;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.tgdt.natives.GdtNativeMovieAdAdapter;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.natives.BaseNativeMovieAd;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.loader.NativeMovieAdLoader;

import java.util.HashSet;

public class NativeMovieAdApi extends BaseNativeMovieAd implements SjmRewardVideoAdAdapter.AdAdapterCallback, NativeMovieAdLoader {
    private BaseNativeMovieAd adapter;
    /**
     * Kept so that a fallback adapter is built in the same view group as the first.
     */
    ViewGroup container;
    boolean hasError = false;
    HashSet<String> requestedIds;
    /**
     * Null until the caller sets it. While it is null, loadFallback does not call setVideoOption
     * on the replacement.
     */
    private Integer chosenVideoOption;
    /**
     * Same rule for mute: while it is null, setMute is not replayed on a fallback adapter.
     */
    private Boolean chosenMute;

    public NativeMovieAdApi(Activity activity, ViewGroup viewGroup, String posId, SjmNativeMoiveAdListener moiveAdListener) {
        super(activity, viewGroup, posId, moiveAdListener);
        AdPlacementRegistry.getInstance().register(posId);
        this.container = viewGroup;
        this.hasError = false;
        if (this.requestedIds == null) {
            this.requestedIds = new HashSet();
        }
        SjmSdkConfig.AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(posId, "NativeAd");
        // A null or invalid config at construction reports code 999999 through notifyError and
        // builds no adapter.
        if (adConfig == null || !adConfig.isValid()) {
            notifyError(new SjmAdError(999999, "未找到广告位"));
        } else {
            loadAdapter(adConfig, viewGroup, null);
        }
    }

    /**
     * During a fallback, sjmAdError holds the failure that caused it. The listener receives that
     * failure, with hasError set, if the rotation config is unusable or names an unsupported
     * platform.
     */
    private void loadAdapter(SjmSdkConfig.AdConfig adConfig, ViewGroup viewGroup, SjmAdError sjmAdError) {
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
        // Only gdt, GDT2 and ks produce an adapter here; the "TT" branch is empty.
        if (adConfig.platform.equals("gdt")) {
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            // The container is given to the adapter at construction, so each rebuild must pass it
            // again.
            this.adapter = new GdtNativeMovieAdAdapter(getActivity(), viewGroup, adConfig.adID, this.listener);
        } else if (adConfig.platform.equals("GDT2")) {
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            this.adapter = new GdtNativeMovieAdAdapter(getActivity(), viewGroup, adConfig.adID, this.listener);
        } else if (adConfig.platform.equals("ks")) {
            if (adConfig.init_switch == 1) {
                PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
            }
            this.adapter = new KsNativeMovieAdAdapter(getActivity(), viewGroup, adConfig.adID, this.listener);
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
            BaseNativeMovieAd movieAd = this.adapter;
            // The dialog is enabled only when confirm_dialog is exactly 1.
            if (adConfig.confirm_dialog != 1) {
                showConfirmDialog = false;
            }
            movieAd.confirmDialog = showConfirmDialog;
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
        // Does nothing when no adapter was built.
        if (this.adapter != null) {
            this.adapter.loadAd();
        }
    }

    @Override
    public void setVideoOption(int option) {
        // The option is stored on this object and forwarded to the current adapter. A fallback
        // adapter built later is given it in loadFallback.
        super.setVideoOption(option);
        this.chosenVideoOption = option;
        if (this.adapter != null) {
            this.adapter.setVideoOption(option);
        }
    }

    @Override
    public void setMute(boolean mute) {
        // Follows the same pattern as setVideoOption: the value is stored for a fallback replay
        // and forwarded now.
        super.setMute(mute);
        this.chosenMute = mute;
        if (this.adapter != null) {
            this.adapter.setMute(mute);
        }
    }

    // Switches to the next platform configured for this slot and loads it.
    private void loadFallback(String adId, String currentKey, SjmAdError sjmAdError) {
        SjmSdkConfig.AdConfig adConfigLunXun = SjmSdkConfig.instance().getAdConfigLunXun(this.posId, "NativeAd", this.requestedIds, currentKey);
        loadAdapter(adConfigLunXun, this.container, sjmAdError);
        if (!this.hasError && this.adapter != null) {
            // Options are applied before loadAd so the replacement loads with the caller's
            // settings. For example, after setMute(true), a fallback adapter gets setMute(true)
            // before it loads.
            if (this.chosenVideoOption != null) {
                this.adapter.setVideoOption(this.chosenVideoOption);
            }
            if (this.chosenMute != null) {
                this.adapter.setMute(this.chosenMute);
            }
            this.adapter.loadAd();
        }
    }

    @Override
    public void resume() {
        // Lifecycle calls reach only the current adapter; an adapter replaced by a fallback no
        // longer receives them.
        if (this.adapter != null) {
            this.adapter.resume();
        }
    }

    @Override
    public void pause() {
        if (this.adapter != null) {
            this.adapter.pause();
        }
    }

    @Override
    public void onAdapterError(String adId, String currentKey, SjmAdError sjmAdError) {
        // A new failing id triggers one rotation. An id seen before stops it, and the error goes
        // to notifyError.
        if (!this.requestedIds.contains(adId)) {
            this.requestedIds.add(adId);
            loadFallback(adId, currentKey, sjmAdError);
            return;
        }
        notifyError(sjmAdError);
    }
}
