/*
 * Holds one placement's identity and extra request fields. It builds an ad request from app info,
 * device info, those fields and the placement keys, then posts it with a network task that calls
 * back requestTaskResult. That callback parses the answer into items and routes to exactly one of
 * two methods: onAdItems with a non-empty list, or onAdError. Subclasses put their extra fields in
 * params before requestAd and turn the items into their own ad objects.
 */
package com.torrino.sjmdsp.adCore;

import android.app.Activity;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.ad.assist.SjmDspSize;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemFactory;
import com.torrino.sjmdsp.core.config.SdkConfig;
import com.torrino.sjmdsp.core.utils.AppInfoUtil;
import com.torrino.sjmdsp.core.utils.DeviceUtil;
import com.torrino.sjmdsp.net.task.NetRequestTask;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the DSP's ad classes: posts the placement with the app and device fields to the DSP
 * server and hands the parsed ad items, or an error, to the ad.
 */
public abstract class SjmDspAd implements NetRequestTask.NetTaskListener {
    /**
     * Public, and passed on as-is when a reward video reports that it has loaded.
     */
    public String tradeId;
    protected WeakReference<Activity> activity;
    protected String sjmAdId;
    protected String adId;
    protected String adType;
    /** Further request fields: size, user, reward. */
    protected Map<String, String> params = new HashMap<String, String>();

    protected SjmDspAd(Activity activity, String sjmAdId, String adId, String adType) {
        this.activity = new WeakReference<Activity>(activity);
        this.sjmAdId = sjmAdId;
        this.adId = adId;
        this.adType = adType;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public void setAdSize(SjmDspSize size) {
        params.put("width", "" + size.width);
        params.put("height", "" + size.height);
    }

    protected void requestAd(int count) {
        // Each later putAll overwrites earlier keys, so params win over app and device info, and
        // the placement keys written last win over all of them.
        Map<String, String> map = new HashMap<String, String>(AppInfoUtil.getInfo(getActivity()));
        map.putAll(DeviceUtil.getInfo(getActivity()));
        map.putAll(params);
        map.put("sjm_ad_id", sjmAdId);
        map.put("ad_id", adId);
        map.put("ad_type", adType);
        map.put("ad_count", "" + count);
        // Null values are removed; for example, a null adId drops ad_id from the request instead
        // of sending it.
        map.values().removeAll(Collections.singleton(null));
        new NetRequestTask(this).post(SdkConfig.url("/sjmdsp/ad")).execute(map);
    }

    @Override
    public void requestTaskResult(int code, String m, JSONObject result, String identifier) {
        List<SjmDspAdItemData> items = new ArrayList<SjmDspAdItemData>();
        // A null result leaves the list empty, which leads to the error branch.
        if (result != null) {
            items = SjmDspAdItemFactory.loadItems(this, result, adId, adType);
        }
        if (!items.isEmpty()) {
            onAdItems(items);
        } else {
            // Example: status 200 with no items gives error 1000, while status 500 gives code 500
            // with the task's message.
            onAdError(code == 200 ? new SjmDspAdError(1000, "广告数据为空") : new SjmDspAdError(code, m));
        }
    }

    protected abstract void onAdItems(List<SjmDspAdItemData> items);

    protected abstract void onAdError(SjmDspAdError error);
}
