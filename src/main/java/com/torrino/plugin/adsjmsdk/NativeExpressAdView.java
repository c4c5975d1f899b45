/*
 * Embeds a native express ad in a Flutter view. The constructor opens an event channel for this
 * view, inflates the banner layout and starts loading the ad into its container at the requested
 * size. SDK listener callbacks become maps with an "event" key, pushed through the sink that Dart
 * supplies when it listens. Callbacks that fire before Dart listens are dropped. The close and
 * error callbacks also end the stream.
 */
package com.torrino.plugin.adsjmsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNativeExpressAd;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.ad.SjmSize;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressAdView implements PlatformView {
    private static final String TAG = "adsjmsdkPlugin";
    private View mView;
    private Activity activity;
    private ViewGroup viewGroup;
    private int width;
    private int height;

    /**
     * Assigned only in onListen. It stays null until the Dart side subscribes, which is why every
     * callback checks it before sending.
     */
    private EventChannel.EventSink mEventSink;

    public NativeExpressAdView(final Context context, Activity activity, BinaryMessenger messenger, int viewId, String adId, int width, int height) {
        // The channel name carries the viewId, so several ad views keep separate event streams.
        // For example, view 3 uses flutter_adsjm_plugin/native_express_event_3.
        EventChannel eventChannel = new EventChannel(messenger, "flutter_adsjm_plugin/native_express_event_" + viewId);

        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink events) {

                mEventSink = events;
            }

            public void onCancel(Object o) {
            }
        });
        // The layout is inflated from the activity, not the passed context, and with no parent.
        // Its bannerContainer FrameLayout is the group handed to the SDK for drawing the ad.
        View bannerView = LayoutInflater.from(activity)
                .inflate(R.layout.activity_banner, null, false);
        FrameLayout frameLayout = (FrameLayout) bannerView.findViewById(R.id.bannerContainer);
        this.mView = bannerView;
        this.activity = activity;
        this.viewGroup = frameLayout;
        this.width = width;
        this.height = height;
        // This call must come after the assignments above, because loadSplash reads activity,
        // viewGroup, width and height from the fields.
        loadSplash(adId);

    }

    private void loadSplash(String adId) {

        SjmNativeExpressAd ad = new SjmNativeExpressAd(activity, adId, new SjmNativeExpressAdListener() {
            @Override
            public void onSjmAdLoaded() {
                Map<String, Object> map = new HashMap<>();
                map.put("event", "onSjmAdLoaded");
                if (mEventSink == null) return;
                mEventSink.success(map);
            }

            @Override
            public void onSjmAdShow() {
                Map<String, Object> map = new HashMap<>();
                map.put("event", "onSjmAdShow");
                if (mEventSink == null) return;
                mEventSink.success(map);
            }

            @Override
            public void onSjmAdClicked() {
                Map<String, Object> map = new HashMap<>();
                map.put("event", "onSjmAdClicked");
                if (mEventSink == null) return;
                mEventSink.success(map);
            }

            @Override
            public void onSjmAdClosed() {
                Map<String, Object> map = new HashMap<>();
                map.put("event", "onSjmAdClosed");
                if (mEventSink == null) return;
                mEventSink.success(map);
                // After a close, the stream is ended, so no later event for this view reaches
                // Dart.
                mEventSink.endOfStream();
            }

            @Override
            public void onSjmAdError(SjmAdError error) {
                Map<String, Object> map = new HashMap<>();
                map.put("event", "onSjmAdError");
                // The SDK's error code and message travel in the same map as the event name.
                map.put("code", error.getErrorCode());
                map.put("message", error.getErrorMsg());
                if (mEventSink == null) return;
                mEventSink.success(map);
                mEventSink.endOfStream();
            }
        }, viewGroup);

        // The size is in the whole units truncated by the factory, and it is set before loadAd
        // starts the request.
        ad.setSize(new SjmSize(width, height));
        ad.loadAd();

    }


    @Override
    public View getView() {
        Log.e(TAG, "onMethodCall:call.method111=" + "getView");
        return this.mView;
    }

    @Override
    public void dispose() {
        Log.e(TAG, "onMethodCall.dispose");

    }
    private void finish(){
    }
}
