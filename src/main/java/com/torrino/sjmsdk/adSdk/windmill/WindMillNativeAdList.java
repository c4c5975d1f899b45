/*
 * Adapts the ad SDK's native feed loader to the list-style native callback used by the rest of the
 * program. onAdCount stores the requested count and calls getLimitedErrorCodes, which sizes the
 * request and loads through one lazily built WMNativeAd with this class as listener. The SDK
 * answers through onFeedAdLoad, which wraps every returned item and hands the list to the
 * inherited listListener, or through onError, which forwards the error code and message. Pricing
 * uses the values from applyConfig until an eCPM is present.
 */
package com.torrino.sjmsdk.adSdk.windmill;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNativeAd;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.adcore.NativeExpressListAdapter;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 风车联盟（Windmill）的原生广告列表
 */

public class WindMillNativeAdList extends NativeExpressListAdapter implements WMNativeAd.NativeAdLoadListener {

    private static final String TAG = WindMillNativeAdList.class.getSimpleName();
    int width = 0;
    int height = 0;
    List<SjmNativeAd> nativeAds;
    private WMNativeAd nativeAd;
    private boolean loading;
    AdInfo adInfo;
    /**
     * Read only when nativeAd is first built, so a later onAdCount with another count still
     * reloads the first request.
     */
    private int adCount = 1;

    public WindMillNativeAdList(Activity activity, String posId, SjmNativeExpressAdListListener listener) {
        super(activity, posId, listener);
    }

    /**
     * Converts screen width from pixels to dp, rounded to nearest: 1080 px at density 2.75 gives
     * 392.7 + 0.5, truncated to 393.
     */
    public static int getScreenWidthDp(Context context) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels / context.getResources()
                .getDisplayMetrics().density + 0.5f);
    }

    private void getLimitedErrorCodes() {
        loading = false;
        // Only a positive adSize dimension replaces the stored one; zero or negative leaves the
        // earlier value.
        if (null != adSize) {
            if (adSize.getWidth() > 0) {
                width = adSize.getWidth();
            }
            if (adSize.getHeight() > 0) {
                height = adSize.getHeight();
            }
        }
        if (0 == width) {
            // Falls back to screen width less 20 dp, e.g. 360 - 20 = 340.
            width = getScreenWidthDp(getActivity()) - 20;
        }
        if (0 == height) {
            height = 0;
        }
        Map<String, Object> options = new HashMap<>();
        options.put("ad_key_width", width);
        options.put("ad_key_height", height);
        // Built once, so the size sent is the one from the first call.
        if (null == nativeAd) {
            nativeAd = new WMNativeAd(getActivity(), new WMNativeAdRequest(posId, "", adCount, options));
        }
        nativeAd.loadAd(this);
    }

    @Override
    public void onAdCount(int adCount) {
        this.adCount = adCount;
        getLimitedErrorCodes();
    }

    @Override
    public void onAdFailedWithCode(int i, int i1, String s) {

    }

    @Override
    public void setAdSize(SjmSize adSize) {
        super.setAdSize(adSize);
    }

    @Override
    public void setCancelled(boolean cancelled) {
        super.setCancelled(cancelled);
        this.isCancelled = cancelled;
    }

    @Override
    public void applyConfig(JSONObject config) {
        super.applyConfig(config);
        try {
            sharing = Float.parseFloat(config.optString("sharing", "0.8"));
        } catch (Throwable ignored) {
        }
        try {
            // optInt yields 400 when the key is absent or not numeric; an unparsable sharing
            // string throws, is caught, and leaves sharing unchanged.
            price = config.optInt("price", 400);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getSharedPrice() {
        try {
            if (adInfo != null && !TextUtils.isEmpty(adInfo.geteCPM())) {
                price = Integer.parseInt(adInfo.geteCPM());
            }
        } catch (Throwable ignored) {
        }
        // A parsable eCPM overwrites price first: price 400 with sharing 0.8 returns 320, eCPM
        // "500" returns 400, and an unparsable eCPM is ignored.
        return (int) (price * sharing);
    }

    @Override
    public int getPrice() {
        try {
            if (adInfo != null && !TextUtils.isEmpty(adInfo.geteCPM())) {
                return Integer.parseInt(adInfo.geteCPM());
            }
        } catch (Throwable ignored) {
        }
        return price;
    }

    @Override
    public void destroyAd() {

    }

    @Override
    public void onError(WindMillError windMillError, String s) {
        onSjmAdError(new SjmAdError(windMillError.getErrorCode(), windMillError.getMessage()));
    }

    @Override
    public void onFeedAdLoad(String requestId) {
        List<WMNativeAdData> nativeADDataList = nativeAd.getNativeADDataList();

        // Replaced on each load, so the listener gets only this response's ads.
        nativeAds = new ArrayList<>();

        for (WMNativeAdData wmNativeAdData : nativeADDataList) {
            WindMillNativeAd mNativeAd = new WindMillNativeAd(getActivity(), wmNativeAdData);
            nativeAds.add(mNativeAd);
        }

        super.onSjmAdLoaded();

        if (listListener != null) {
            listListener.onSjmNativeExpressAd(nativeAds);
        }
    }
}
