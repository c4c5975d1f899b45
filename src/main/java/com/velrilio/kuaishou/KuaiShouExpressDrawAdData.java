/*
 * Wraps a Kuaishou KsDrawAd as a WMNativeAdData of the express draw kind, where the SDK builds the
 * whole view, so the text, image, binding and video-control methods return empty values or do
 * nothing. The constructor attaches one interaction listener to the ad. That listener forwards
 * clicks and exposures to the interaction listener and to the adapter, and forwards video events
 * to the media listener. The callbacks read those fields when events fire, so listeners set after
 * construction still receive them. render() takes the ad's draw view and reports it as rendered.
 */
package com.velrilio.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwad.sdk.api.KsDrawAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.List;

public class KuaiShouExpressDrawAdData implements WMNativeAdData {

    private Context mContext;
    private KsDrawAd mKsDrawAd;
    private WMCustomNativeAdapter mAdAdapter;

    private NativeAdInteractionListener adInteractionListener; // 广告展示交互回调
    private NativeADMediaListener nativeADMediaListener;
    private DislikeInteractionCallback dislikeInteractionCallback;

    /**
     * Inside the anonymous listener below, `this` is the listener itself, so this field carries
     * the wrapper to the adapter calls.
     */
    private WMNativeAdData adData = this;


    public KuaiShouExpressDrawAdData(Context context, KsDrawAd ksDrawAd, final WMCustomNativeAdapter adAdapter) {
        this.mContext = context;
        this.mKsDrawAd = ksDrawAd;
        this.mAdAdapter = adAdapter;

        // With a null ad nothing is attached, and no click, show or video event is ever forwarded.
        if (mKsDrawAd != null) {
            mKsDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    WMLogUtil.d(WMLogUtil.TAG, "----------onAdClicked-----------");
                    // The interaction listener is told before the adapter, and only when an
                    // adapter exists, because the ad info it receives comes from the adapter.
                    if (adInteractionListener != null && adAdapter != null) {
                        adInteractionListener.onADClicked(adAdapter.getAdInFo());
                    }
                    if (adAdapter != null) {
                        adAdapter.callNativeAdClick(adData);
                    }
                }

                @Override
                public void onAdShow() {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onAdShow-----------");
                    if (adInteractionListener != null && adAdapter != null) {
                        adInteractionListener.onADExposed(adAdapter.getAdInFo());
                    }
                    if (adAdapter != null) {
                        adAdapter.callNativeAdShow(adData);
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayStart");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayPause");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayResume");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayComplete");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    // Only the fixed ERROR_AD_PLAY is passed on; the SDK gives no error detail
                    // through this callback.
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayError");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoError(WindMillError.ERROR_AD_PLAY);
                    }
                }
            });
        }
    }

    /**
     * Maps the SDK material type: 2 gives 2, 3 gives 3, and 1 gives 4, so an ad of material type 1
     * reports pattern 4; any other type, or a null ad, gives 0.
     */
    @Override
    public int getAdPatternType() {
        if (mKsDrawAd != null) {
            if (mKsDrawAd.getMaterialType() == 2) {
                return 2;
            } else if (mKsDrawAd.getMaterialType() == 3) {
                return 3;
            } else if (mKsDrawAd.getMaterialType() == 1) {
                return 4;
            }
        }
        return 0;
    }

    /**
     * A null argument keeps the earlier listener, so passing null cannot clear it; the dislike and
     * media setters behave the same way.
     */
    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        if (listener != null) {
            this.adInteractionListener = listener;
        }
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        if (callback != null) {
            this.dislikeInteractionCallback = callback;
        }
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {

    }

    /**
     * Interaction types 1 and 2 pass through unchanged; any other value, or a null ad, gives 0.
     */
    @Override
    public int getInteractionType() {
        if (mKsDrawAd != null) {
            switch (mKsDrawAd.getInteractionType()) {
                case 1:
                    return 1;
                case 2:
                    return 2;
            }
        }
        return 0;
    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    @Override
    public boolean isNativeDrawAd() {
        return true;
    }

    /**
     * Each call asks the SDK for the draw view again, using the context given at construction; it
     * returns null when there is no ad.
     */
    @Override
    public View getExpressAdView() {
        if (mKsDrawAd != null) {
            return mKsDrawAd.getDrawView(mContext);
        }
        return null;
    }

    /**
     * The express ad has no separate text or image fields, so these getters return empty strings
     * or null.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getCTAText() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public View getAdChoice() {
        return null;
    }

    /**
     * Does nothing unless an interaction listener is set and both the ad and the adapter exist. It
     * then reports success with the draw view and that view's width and height as they are at this
     * moment.
     */
    @Override
    public void render() {
        if (adInteractionListener != null) {
            if (mKsDrawAd != null && mAdAdapter != null) {
                View mExpressView = mKsDrawAd.getDrawView(mContext);
                adInteractionListener.onADRenderSuccess(mAdAdapter.getAdInFo(), mExpressView, mExpressView.getWidth(), mExpressView.getHeight());
            }
        }
    }

    /**
     * The SDK's own draw view drives playback, so these controls are no-ops, and video state
     * reaches callers only through the listener set in the constructor.
     */
    @Override
    public void startVideo() {

    }

    @Override
    public void stopVideo() {

    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {
        if (listener != null) {
            this.nativeADMediaListener = listener;
        }
    }

    /**
     * Gives callers the wrapped SDK ad for calls this wrapper does not cover; the result is null
     * if null was passed in.
     */
    public KsDrawAd getKsDrawAd() {
        return mKsDrawAd;
    }

    /**
     * The binding methods do nothing; clicks on the SDK view already arrive through onAdClicked in
     * the constructor.
     */
    @Override
    public void bindViewForInteraction(Context context, View clickView, List<View> clickViews, List<View> creativeViews, View closeView) {

    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int logoIconId) {
    }

    @Override
    public void bindMediaView(Context context, ViewGroup mediaContainer) {
    }

    @Override
    public void connectAdToView(Activity context, WMNativeAdContainer container, WMNativeAdRender adRender) {
    }

    /**
     * The network id is the adapter's channel id, or 0 without an adapter.
     */
    @Override
    public int getNetworkId() {
        return mAdAdapter != null ? mAdAdapter.getChannelId() : 0;
    }

    @Override
    public void destroy() {

    }
}
