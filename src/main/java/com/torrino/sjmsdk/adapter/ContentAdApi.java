/*
 * Wraps a content ad placement: the constructor registers the placement, reads its "ContentAD"
 * config and builds a ks or BMH content adapter, and the other methods forward to that adapter.
 * With no valid config the error goes to reportError with code 999999. A valid config naming any
 * other platform leaves the adapter null without an error, so load, onAdStateChanged and
 * showInFragment do nothing and getFragment returns null.
 */
package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmContentAdListener;
import com.torrino.sjmsdk.adSdk.bmh.BmhContentAd;
import com.torrino.sjmsdk.adSdk.ks.KsContentAd;
import com.torrino.sjmsdk.adcore.BaseContentAd;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.controller.ContentAdController;

public class ContentAdApi extends BaseContentAd implements ContentAdController {
    private static final String TAG = ContentAdApi.class.getSimpleName();
    private BaseContentAd adapter;

    public ContentAdApi(Activity activity, SjmContentAdListener sjmContentAdListener, String placementId) {
        super(activity, sjmContentAdListener, placementId);
        AdPlacementRegistry.instance().register(placementId);
        SjmSdkConfig.AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(placementId, "ContentAD");
        if (adConfig != null && adConfig.isValid()) {
            Log.i(TAG, adConfig.platform);

            Log.i(TAG, adConfig.adID);
            if (adConfig.platform.equals("ks")) {
                Log.d("test", "ZjContentAd.ks");
                // The ks platforms are initialized only when init_switch is 1, using the
                // application context.
                if (adConfig.init_switch == 1) {
                    PlatformInitializer.initKsPlatforms(activity.getApplicationContext());
                }
                this.adapter = new KsContentAd(activity, sjmContentAdListener, adConfig.adID);
            } else if (adConfig.platform.equals("BMH")) {
                Log.d("test", "ZjContentAd.ks");
                this.adapter = new BmhContentAd(activity, sjmContentAdListener, adConfig.adID);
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

    /**
     * The anchor and fragment manager pass unchanged to the adapter, which decides where its
     * fragment goes.
     */
    @Override
    public void showInFragment(int anchor, FragmentManager fragmentManager) {
        if (this.adapter != null) {
            this.adapter.showInFragment(anchor, fragmentManager);
        }
    }

    @Override
    public Fragment getFragment() {
        if (this.adapter != null) {
            return this.adapter.getFragment();
        }
        return null;
    }
}
