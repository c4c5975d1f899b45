// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// loads native ads, as many as the request asks. Each is an express ad titled "Ad" whose render
// makes the placeholder ad view; its close control answers through the dislike callback.
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;

import adstub.PlaceholderAd;

public class WMNativeAd {
    private final Activity activity;
    private final WMNativeAdRequest request;
    private final List<WMNativeAdData> ads = new ArrayList<>();

    public WMNativeAd(Activity activity, WMNativeAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void loadAd(NativeAdLoadListener listener) {
        PlaceholderAd.post(() -> {
            ads.clear();
            // This makes at least one ad even when adCount is 0 or less, and onError never fires,
            // unlike the SDK, whose network load can fail.
            for (int i = 0; i < Math.max(1, request.adCount); i++) {
                ads.add(new Ad(activity));
            }
            listener.onFeedAdLoad(request.placementId);
        });
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return ads;
    }

    public interface NativeAdLoadListener {
        void onFeedAdLoad(String placementId);

        void onError(WindMillError error, String placementId);

        void onAdFailedWithCode(int code, int subCode, String message);
    }

    private static class Ad implements WMNativeAdData {
        private final AdInfo info = new AdInfo("");
        private final Activity activity;
        private NativeAdInteractionListener listener;
        private DislikeInteractionCallback dislike;
        private View view;

        Ad(Activity activity) {
            this.activity = activity;
        }

        private void clicked() {
            if (listener != null) listener.onADClicked(info);
        }

        private void closed() {
            if (dislike != null) dislike.onSelected(0, "Close", false);
        }

        public String getTitle() {
            return "Ad";
        }

        public String getDesc() {
            return "";
        }

        public String getCTAText() {
            return "";
        }

        public String getIconUrl() {
            return "";
        }

        public Bitmap getAdLogo() {
            return null;
        }

        public View getAdChoice() {
            return null;
        }

        public int getAdPatternType() {
            return 0;
        }

        public int getInteractionType() {
            return 0;
        }

        public int getNetworkId() {
            return 0;
        }

        public boolean isExpressAd() {
            return true;
        }

        public boolean isNativeDrawAd() {
            return false;
        }

        public View getExpressAdView() {
            return view;
        }

        public void render() {
            // Render always succeeds here and never calls onADError; render success and exposure
            // arrive together in one posted step.
            view = PlaceholderAd.view(activity, "Ad", this::clicked, this::closed);
            PlaceholderAd.post(() -> {
                listener.onADRenderSuccess(info, view, -1, -2);
                listener.onADExposed(info);
            });
        }

        public void setInteractionListener(NativeAdInteractionListener listener) {
            this.listener = listener;
        }

        public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
            dislike = callback;
        }

        /**
         * Neither listener is kept, so no download or video callback ever fires.
         */
        public void setDownloadListener(AppDownloadListener listener) {
        }

        public void setMediaListener(NativeADMediaListener listener) {
        }

        public void bindViewForInteraction(Context context, View view, List<View> clickViews,
                                           List<View> creativeViews, View closeView) {
            List<View> views = new ArrayList<>();
            if (clickViews != null) views.addAll(clickViews);
            if (creativeViews != null) views.addAll(creativeViews);
            for (View v : views) {
                v.setOnClickListener(x -> clicked());
            }
            if (closeView != null) closeView.setOnClickListener(x -> closed());
            PlaceholderAd.post(() -> {
                if (listener != null) listener.onADExposed(info);
            });
        }

        /**
         * Image, media, container and video calls do nothing, because the placeholder has no
         * images or video; the SDK would load and play them.
         */
        public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes) {
        }

        public void bindMediaView(Context context, ViewGroup mediaLayout) {
        }

        public void connectAdToView(Activity activity, WMNativeAdContainer container,
                                    WMNativeAdRender render) {
        }

        public void startVideo() {
        }

        public void pauseVideo() {
        }

        public void resumeVideo() {
        }

        public void stopVideo() {
        }

        public void destroy() {
        }
    }
}
