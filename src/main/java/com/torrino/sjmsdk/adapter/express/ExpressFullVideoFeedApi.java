/*
 * Picks an express full-video feed adapter for a position from the SDK config and loads through
 * it. When that adapter fails, it falls back to another configured platform. The constructor
 * registers the position and calls loadAdapter, which maps the config's platform name to an
 * adapter class, configures it and installs this object as its errorCallback. Load calls go
 * through loadWithType, which remembers the type. On an adapter error, onAdapterError records the
 * failing ad id; a new id triggers a rebuild from the rotation config and a reload with the
 * remembered type, while a repeated id ends the chain with an error.
 */
package com.torrino.sjmsdk.adapter.express;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmsdk.adapter.PlatformInitializer;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.ad.express.SjmExpressFeedFullVideoAd;
import com.torrino.sjmsdk.ad.express.SjmExpressFeedFullVideoListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.dsp.FeedFullVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.ks.KsExpressFullVideoFeedAdapter;
import com.torrino.sjmsdk.adSdk.tgdt.GdtSdkInitializer;
import com.torrino.sjmsdk.adSdk.tgdt.natives.GdtExpressFullVideoFeedAdapter;
import com.torrino.sjmsdk.adSdk.ttt.TtSdkInitializer;
import com.torrino.sjmsdk.adSdk.ttt.express.TtExpressFullVideoFeedAdapter;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.express.ExpressFullVideoFeedAd;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.loader.ExpressFullVideoFeedLoader;

import java.util.HashSet;
import java.util.List;

public class ExpressFullVideoFeedApi extends ExpressFullVideoFeedAd implements SjmRewardVideoAdAdapter.AdAdapterCallback, ExpressFullVideoFeedLoader {
    ExpressFullVideoFeedAd adapter;
    /**
     * Type of the last load request. loadFallback reuses it so a replacement adapter loads the
     * same kind of ad. It starts at 1, the type that loadAd uses.
     */
    int adType2 = 1;
    /**
     * Set once loadAdapter has reported a fallback error to the listener, and loadFallback checks
     * it to skip reloading. Nothing in this class clears it.
     */
    boolean hasError = false;
    /**
     * Ad ids whose adapters have already failed. onAdapterError adds to it, and the rotation
     * lookup receives it.
     */
    HashSet<String> requestedIds;

    public ExpressFullVideoFeedApi(Activity activity, String posId, SjmSize adSize, SjmExpressFeedFullVideoListener SjmExpressFeedFullVideoListener) {
        super(activity, posId, adSize, SjmExpressFeedFullVideoListener);
        if (this.requestedIds == null) {
            this.requestedIds = new HashSet();
        }
        AdPlacementRegistry.getInstance().register(posId);
        loadAdapter(SjmSdkConfig.instance().getAdConfig(posId, "ExpressFullVideoFeed"), null);
    }

    /**
     * A null sjmAdError marks the first build. A non-null one marks a fallback build: when no
     * usable config or adapter results, that earlier error goes to the listener and hasError is
     * set. For example, a null rotation config after a failure reports the failure's own error
     * rather than a new 999999 error.
     */
    private void loadAdapter(SjmSdkConfig.AdConfig adConfig, SjmAdError sjmAdError) {
        boolean showConfirmDialog = true;
        if (adConfig == null || !adConfig.isValid()) {
            if (sjmAdError != null) {
                this.hasError = true;
                this.expressListener.onSjmAdError(sjmAdError);
            } else {
                onSjmAdError(new SjmAdError(999999, "未找到广告位"));
            }
            return;
        }
        Log.d("test", "SjmExpressFullVideoFeed2.gdt.adConfig.adID=" + adConfig.adID);
        // Platform names are matched case-sensitively, and both "gdt" and "GDT2" build the GDT
        // adapter. Any other name leaves adapter null.
        this.adapter = null;
        if (adConfig.platform.equals("gdt")) {
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            this.adapter = new GdtExpressFullVideoFeedAdapter(getActivity(), adConfig.adID, this.adSize, this.expressListener);
        } else if (adConfig.platform.equals("GDT2")) {
            GdtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            this.adapter = new GdtExpressFullVideoFeedAdapter(getActivity(), adConfig.adID, this.adSize, this.expressListener);
        } else if (adConfig.platform.equals("TT")) {
            TtSdkInitializer.init(getActivity(), "com.tt.sjm", "23sq1ldlwe231d");
            this.adapter = new TtExpressFullVideoFeedAdapter(getActivity(), adConfig.adID, this.adSize, this.expressListener);
        } else if (adConfig.platform.equals("Sjm")) {
            this.adapter = new FeedFullVideoAdAdapter(getActivity(), adConfig.adID, this.adSize, this.expressListener);
            this.adapter.sjmAdId = this.posId;
        } else if (adConfig.platform.equals("ks")) {
            // The shared ks initialization runs only when the config's init_switch is exactly 1;
            // any other value skips it.
            if (adConfig.init_switch == 1) {
                PlatformInitializer.initKsPlatforms(getActivity().getApplicationContext());
            }
            this.adapter = new KsExpressFullVideoFeedAdapter(getActivity(), adConfig.adID, this.adSize, this.expressListener);
        }
        // Only adapters that implement AdParamsAware receive the raw config params.
        if (this.adapter != null && AdParamsAware.class.isAssignableFrom(this.adapter.getClass())) {
            ((AdParamsAware) this.adapter).setParams(adConfig.params);
        }
        if (this.adapter != null) {
            this.adapter.startAd(adConfig.platform, this.posId);
            this.adapter.setShowCount(adConfig.show_count);
            // Routing adapter errors back to this object is what lets onAdapterError start a
            // fallback.
            this.adapter.errorCallback = this;
            this.adapter.adLoading = true;
            ExpressFullVideoFeedAd expressFullVideoFeedAd = this.adapter;
            // Only a confirm_dialog of exactly 1 turns the dialog on; 0, 2 or any other value sets
            // confirmDialog to false.
            if (adConfig.confirm_dialog != 1) {
                showConfirmDialog = false;
            }
            expressFullVideoFeedAd.confirmDialog = showConfirmDialog;
            return;
        }
        Log.d("test", "SjmSplashAdApi.adapter == null");
        if (sjmAdError != null) {
            this.hasError = true;
            this.expressListener.onSjmAdError(sjmAdError);
        }
    }

    // Switches to the next platform configured for this slot and loads it.
    private void loadFallback(String adId, String currentKey, SjmAdError sjmAdError) {
        // The rotation lookup receives the ids that already failed and the key from the error.
        // Whatever it returns, including null, goes through the normal build path with the
        // original error attached.
        SjmSdkConfig.AdConfig adConfigLunXun = SjmSdkConfig.instance().getAdConfigLunXun(this.posId, "ExpressFullVideoFeed", this.requestedIds, currentKey);
        loadAdapter(adConfigLunXun, sjmAdError);
        if (this.hasError) {
            return;
        }
        // Reloads with the type of the last request. For example, after loadWithType(2) the
        // replacement adapter is also asked for type 2.
        loadWithType(this.adType2);
    }

    @Override
    public void loadAd() {
        loadWithType(1);
    }

    @Override
    public void loadWithType(int type) {
        // Stored even when there is no adapter yet, so a later fallback still knows the requested
        // type.
        this.adType2 = type;
        if (this.adapter != null) {
            this.adapter.loadWithType(type);
        }
    }

    @Override
    public void onAdapterError(String adId, String currentKey, SjmAdError sjmAdError) {
        // Example: a first failure with id "a" adds "a" and tries the next config. If "a" is
        // reported again, the error goes to onSjmAdError and rotation stops.
        if (!this.requestedIds.contains(adId)) {
            this.requestedIds.add(adId);
            loadFallback(adId, currentKey, sjmAdError);
            return;
        }
        onSjmAdError(sjmAdError);
    }

    @Override
    public void onAdListLoaded(List<SjmExpressFeedFullVideoAd> list) {
        // Results pass down to the current adapter; nothing happens when none was built.
        if (this.adapter != null) {
            this.adapter.onAdListLoaded(list);
        }
    }
}
