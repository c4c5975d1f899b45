// Stand-in for the GroMore mediation ad SDK (an ad service, not served): a native express ad whose
// render makes the placeholder ad view. Its close control answers through the dislike callback.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

import adstub.PlaceholderAd;

public class GMNativeAd {
    private final Activity activity;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private View view;

    public GMNativeAd(Activity activity) {
        this.activity = activity;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        dislikeCallback = callback;
    }

    public void render() {
        view = PlaceholderAd.view(activity, "Ad", listener::onAdClick, () -> {
            if (dislikeCallback != null) dislikeCallback.onSelected(0, "Close");
        });
        PlaceholderAd.post(() -> {
            // Reports fixed values -1 and -2, where the SDK reports the rendered size.
            listener.onRenderSuccess(-1, -2);
            listener.onAdShow();
        });
    }

    public View getExpressView() {
        return view;
    }

    /**
     * Empty; the SDK's destroy frees the ad.
     */
    public void destroy() {
    }
}
