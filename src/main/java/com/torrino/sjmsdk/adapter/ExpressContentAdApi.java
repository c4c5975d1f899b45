/*
 * Wraps an express content placement that reads the same "ContentAD" config type as ContentAdApi
 * but supports only the ks platform. The constructor registers the placement and builds a
 * KsExpressContentAd; a missing or invalid config goes to reportError with code 999999. A valid
 * config for another platform leaves the adapter null, so load and onAdStateChanged do nothing and
 * getFragment returns null.
 */
package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmExpressContentAdListener;
import com.torrino.sjmsdk.adSdk.ks.KsExpressContentAd;
import com.torrino.sjmsdk.adcore.BaseExpressContentAd;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.controller.ExpressContentAdController;

public class ExpressContentAdApi extends BaseExpressContentAd implements ExpressContentAdController {
    private static final String TAG = ExpressContentAdApi.class.getSimpleName();

    private KsExpressContentAd adapter;

    public ExpressContentAdApi(Activity activity, SjmExpressContentAdListener sjmContentAdListener, String placementId) {
        super(activity, sjmContentAdListener, placementId);
        AdPlacementRegistry.instance().register(placementId);
        SjmSdkConfig.AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(placementId, "ContentAD");
        if (adConfig != null && adConfig.isValid()) {
            Log.i(TAG, adConfig.platform);

            Log.i(TAG, adConfig.adID);
            if (adConfig.platform.equals("ks")) {
                Log.d("test", "ZjContentAd.ks");
                // The ks platforms are initialized only when init_switch is 1, using the
                // application context rather than the activity.
                if (adConfig.init_switch == 1) {
                    PlatformInitializer.initKsPlatforms(activity.getApplicationContext());
                }
                this.adapter = new KsExpressContentAd(activity, sjmContentAdListener, adConfig.adID);
            }
        } else {
            reportError(new SjmAdError(999999, "未找到广告位"));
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

    @Override
    public Fragment getFragment() {
        return this.adapter != null ? this.adapter.getFragment() : null;
    }
}
