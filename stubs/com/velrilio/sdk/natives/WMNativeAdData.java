// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// a native ad: its data, its express view and its callbacks.
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.List;

public interface WMNativeAdData {
    String getTitle();

    String getDesc();

    String getCTAText();

    String getIconUrl();

    Bitmap getAdLogo();

    View getAdChoice();

    int getAdPatternType();

    int getInteractionType();

    int getNetworkId();

    boolean isExpressAd();

    boolean isNativeDrawAd();

    View getExpressAdView();

    void render();

    void setInteractionListener(NativeAdInteractionListener listener);

    void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);

    void setDownloadListener(AppDownloadListener listener);

    void setMediaListener(NativeADMediaListener listener);

    void bindViewForInteraction(Context context, View view, List<View> clickViews,
                                List<View> creativeViews, View closeView);

    void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes);

    void bindMediaView(Context context, ViewGroup mediaLayout);

    void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render);

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    void destroy();

    interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    interface AppDownloadListener {
        void onIdle();

        void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onInstalled(String fileName, String appName);
    }

    interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindMillError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }
}
