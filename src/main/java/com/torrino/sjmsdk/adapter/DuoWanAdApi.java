/*
 * Wraps a task-style ad placement with the "DuoWanAD" config type and forwards user, title, list
 * and navigation calls to a DuoYouTaskAd adapter. The constructor registers the placement and
 * builds the adapter at once. When no adapter was built, every forwarder does only what the base
 * class does or nothing. Most forwarders call the base implementation first and then the adapter;
 * jumpAdDetail2 and jumpAdList2 skip the base class.
 */
package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmDwTaskListener;
import com.torrino.sjmsdk.adSdk.task.BaseTaskAd;
import com.torrino.sjmsdk.adSdk.task.DuoYouTaskAd;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.controller.DuoWanAdController;

import java.util.HashSet;

public class DuoWanAdApi extends BaseTaskAd implements DuoWanAdController {
    private static final String TAG = DuoWanAdApi.class.getSimpleName();
    private BaseTaskAd adapter;
    String placementId2;
    boolean ready;
    HashSet<String> failedPlatforms;
    public DuoWanAdApi(Activity activity, SjmDwTaskListener listener, String placementId) {
        super(activity, listener, placementId);
        if (this.failedPlatforms == null) {
            this.failedPlatforms = new HashSet<>();
        }
        placementId2=placementId;
        ready=false;
        AdPlacementRegistry.instance().register(placementId);
        SjmSdkConfig.AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(placementId, "DuoWanAD");
        loadAdapter(adConfig);


    }

    /**
     * Only the platform name "dw" yields an adapter. Failures are gathered into one error and
     * reported once at the end: 999997 when the config is valid but its platform is not supported,
     * and 999999 when the config is missing or invalid.
     */
    private void loadAdapter(SjmSdkConfig.AdConfig adConfig) {

        SjmAdError sjmAdError = null;
        Log.d("test", adConfig == null ? "SjmDwAdApi.adConfig == null" : "SjmDwAdApi.adConfig != null,adConfig.isValid()=" + adConfig.isValid());
        if (adConfig != null && adConfig.isValid()) {
            Log.i(TAG, adConfig.platform);

            Log.i(TAG, adConfig.adID);
            if ("dw".equals(adConfig.platform)) {
                Log.d("test", "SjmDwAdApi");
                this.adapter = new DuoYouTaskAd(getActivity(), adConfig.adID, listener);
            }

            if (this.adapter != null) {
                // A newly built adapter is told its platform and placement before any forwarded
                // call reaches it.
                this.adapter.reportStart(adConfig.platform, this.placementId);
                this.adapter.pushed=true;
            }
            else {
                Log.d("test", "SjmDwAdApi.adapter == null");
                sjmAdError=new SjmAdError(999997,"Platform not support...");
            }
        } else {
            sjmAdError=new SjmAdError(999999, "未找到广告位");
        }
        if (sjmAdError!=null) {
            reportError(sjmAdError);
        }
    }
    @Override
    public void setTitleBarColor2(int color) {
        super.setTitleBarColor2(color);
        if (this.adapter != null) {
            this.adapter.setTitleBarColor2(color);
        }
    }


    @Override
    public void jumpMine2(Context context, String userId) {
        super.jumpMine2(context, userId);
        if (this.adapter != null) {
            this.adapter.jumpMine2(context, userId);
        }
    }

    /**
     * Unlike its neighbours, this does not call the base class, so only the adapter handles the
     * jump.
     */
    @Override
    public void jumpAdDetail2(Context context, String userId, String itemId) {
        if (this.adapter != null) {
            this.adapter.jumpAdDetail2(context, userId, itemId);
        }
    }

    @Override
    public void setUserId(String userId) {
        super.setUserId(userId);
        if (this.adapter != null) {
            this.adapter.setUserId(userId);
        }
    }

    @Override
    public void jumpAdList2(String gameId, int userId) {
        if (this.adapter != null) {
            this.adapter.jumpAdList2(gameId, userId);
        }
    }

    /**
     * The base class gets the request first, then the adapter gets the same arguments.
     */
    @Override
    public void getTaskList2(String taskType, String userId, int gameId, int zoneId, String openId) {
        super.getTaskList2(taskType, userId, gameId, zoneId, openId);
        if (this.adapter != null) {
            this.adapter.getTaskList2(taskType, userId, gameId, zoneId, openId);
        }
    }

    @Override
    public void setTitle2(String title) {
        super.setTitle2(title);
        if (this.adapter != null) {
            this.adapter.setTitle2(title);
        }
    }


    @Override
    public void loadAdListFragment(String userId, int gameId) {
        super.loadAdListFragment(userId, gameId);
        if (this.adapter != null) {
            this.adapter.loadAdListFragment(userId, gameId);
        }
    }

}
