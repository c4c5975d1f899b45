/*
 * Shows a single native ad from the ad SDK inside the container given to the constructor.
 * onAdEmpty starts a one-ad request; onFeedAdLoad keeps the first item, empties and reveals the
 * container, reports loaded and, unless paused, calls onAdDestroy, which attaches the interaction,
 * video, download and dislike listeners and asks the item to render. onADRenderSuccess then puts
 * the rendered view into the container, and onADExposed stores the AdInfo that getPrice and
 * getSharedPrice read. Picking a dislike reason clears and hides the container and reports the ad
 * closed.
 */
package com.torrino.sjmsdk.adSdk.windmill;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.adcore.NativeExpressAdapter;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 风车联盟（Windmill）的原生广告
 */

public class WindMillNativeExpressAd extends NativeExpressAdapter implements WMNativeAd.NativeAdLoadListener, WMNativeAdData.NativeAdInteractionListener {

    private static final String TAG = WindMillNativeExpressAd.class.getSimpleName();
    int width = 0;
    int height = 0;
    private WMNativeAd nativeAd;
    private boolean loading;
    /**
     * First item of the latest feed response; null until onFeedAdLoad has stored one.
     */
    WMNativeAdData nativeAdData;
    AdInfo adInfo;

    public WindMillNativeExpressAd(Activity activity, String posId, SjmNativeExpressAdListener listener, ViewGroup viewGroup) {
        super(activity, posId, listener, viewGroup);
    }

    public static int getScreenWidthDp(Context context) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels / context.getResources()
                .getDisplayMetrics().density + 0.5f);
    }

    /**
     * The posId parameter is not read in this method.
     */
    private void setAdListeners(final WMNativeAdData wmNativeAdData, final String posId) {
        if (wmNativeAdData.getAdPatternType() == 4) {
            //如果视频广告，需监听视频广告回调
            wmNativeAdData.setMediaListener(new WMNativeAdData.NativeADMediaListener() {

                @Override
                public void onVideoCompleted() {
                    //视频播放完毕
                    Log.d("robin", "----------onVideoCompleted----------");
                }

                @Override
                public void onVideoError(WindMillError error) {
                    //视频播放出错
                    Log.d("robin", "----------onVideoError----------:" + error.toString());
                }

                @Override
                public void onVideoLoad() {
                    //视频播放器加载完成
                    Log.d("robin", "----------onVideoLoad----------");
                }

                @Override
                public void onVideoPause() {
                    //视频暂停
                    Log.d("robin", "----------onVideoPause----------");
                }

                @Override
                public void onVideoResume() {
                    //视频继续播放
                    Log.d("robin", "----------onVideoResume----------");
                }

                @Override
                public void onVideoStart() {
                    //视频开始播放
                    Log.d("robin", "----------onVideoStart----------");
                }
            });
        }
        //interaction_type=1 表示下载类广告，设置下载监听
        if (wmNativeAdData.getInteractionType() == 1) {
            // Download callbacks only log; they change no adapter state.
            wmNativeAdData.setDownloadListener(new WMNativeAdData.AppDownloadListener() {
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("robin", "----------onDownloadActive----------");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    Log.d("robin", "----------onDownloadFailed----------");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    Log.d("robin", "----------onDownloadFinished----------");
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    Log.d("robin", "----------onDownloadPaused----------");
                }

                @Override
                public void onIdle() {

                    Log.d("robin", "----------onIdle----------");
                }

                @Override
                public void onInstalled(String fileName, String appName) {

                    Log.d("robin", "----------onInstalled----------");
                }
            });
        }

        //不喜欢弹窗回调
        wmNativeAdData.setDislikeInteractionCallback(getActivity(), new WMNativeAdData.DislikeInteractionCallback() {

            @Override
            public void onCancel() {
                Log.d("robin", "----------onCancel----------");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.d("robin", "----------onSelected----------:" + position + ":" + value + ":" + enforce);
                // Acts only while the container holds a view, so a selection made before
                // rendering, or a second one, neither hides the container nor reports a close.
                if (null != container) {
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                        container.setVisibility(View.GONE);
                        notifyAdClosed();
                    }
                }
            }

            @Override
            public void onShow() {
                Log.d("robin", "----------onShow----------");
            }
        });

    }

    /**
     * Same sizing rules as the list adapter: positive adSize values win, width falls back to
     * screen dp minus 20, height otherwise stays 0.
     */
    private void getLimitedErrorCodes() {
        loading = false;
        if (null != adSize) {
            if (adSize.getWidth() > 0) {
                width = adSize.getWidth();
            }
            if (adSize.getHeight() > 0) {
                height = adSize.getHeight();
            }
        }
        if (0 == width) {
            width = getScreenWidthDp(getActivity()) - 20;
        }
        if (0 == height) {
            height = 0;
        }
        Map<String, Object> options = new HashMap<>();
        options.put("ad_key_width", width);
        options.put("ad_key_height", height);
        if (null == nativeAd) {
            // The count is fixed at 1, and the request is built once, so later loads reuse the
            // first size.
            nativeAd = new WMNativeAd(getActivity(), new WMNativeAdRequest(posId, "", 1, options));
        }
        nativeAd.loadAd(this);
    }

    @Override
    public void onAdEmpty() {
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

    /**
     * Precondition: nativeAdData has been set by onFeedAdLoad, otherwise this throws. Listeners
     * are attached before render so render, click and exposure callbacks reach this object.
     */
    @Override
    public void onAdDestroy() {
        super.onAdDestroy();
        Log.d("test", "showAd=111");
        nativeAdData.setInteractionListener(this);
        setAdListeners(nativeAdData, posId);
        nativeAdData.render();
    }

    @Override
    public void applyConfig(JSONObject config) {
        super.applyConfig(config);
        try {
            sharing = Float.parseFloat(config.optString("sharing", "0.8"));
        } catch (Throwable ignored) {
        }
        try {
            // optInt gives 400 when price is absent or not numeric; a bad sharing string is caught
            // and keeps the old sharing.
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
        // A parsable eCPM replaces price: eCPM "500" with sharing 0.8 returns 400; with no AdInfo
        // yet, price 400 returns 320.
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
    public void onADClicked(AdInfo adInfo) {
        onSjmAdClicked();
    }

    @Override
    public void onADError(AdInfo adInfo, WindMillError windMillError) {
        onSjmAdError(new SjmAdError(windMillError.getErrorCode(), windMillError.getMessage()));
    }

    @Override
    public void onADExposed(AdInfo adInfo) {
        // Stored at exposure, so prices switch to the reported eCPM only after the ad is seen.
        this.adInfo = adInfo;
        onSjmAdShow();
    }

    @Override
    public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {
        Log.d("robin", "----------onADRenderSuccess----------:");
        if (null != container) {
            // Removes earlier views so only the newest rendered ad is shown.
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public void onError(WindMillError windMillError, String s) {
        onSjmAdError(new SjmAdError(windMillError.getErrorCode(), windMillError.getMessage()));
    }

    @Override
    public void onFeedAdLoad(String requestId) {
        List<WMNativeAdData> nativeADDataList = nativeAd.getNativeADDataList();

        // A null or empty list is dropped silently: no loaded or error callback follows.
        if (nativeADDataList != null && nativeADDataList.size() > 0) {
            Log.d("robin", "onFeedAdLoad:" + nativeADDataList.size());
            nativeAdData = nativeADDataList.get(0);

            // Precondition: container is non-null here; it is dereferenced without a check.
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }

            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }

            // Loaded is reported before rendering; while isPaused is true the item is kept in
            // nativeAdData but not rendered here.
            onSjmAdLoaded();

            if(!isPaused) {
                onAdDestroy();
            }
        }
    }
}
