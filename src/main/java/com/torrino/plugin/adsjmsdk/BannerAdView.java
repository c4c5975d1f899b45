/*
 * Backs a Flutter platform view that inflates a banner layout and at once starts loading a banner
 * ad into it. Each SDK callback is forwarded to Dart as a map on a per-view event channel. Every
 * map has an "event" key naming the callback, and errors add "code" and "message". The stream is
 * ended after an error or a close. The sink is set only in onListen, so callbacks that fire before
 * Dart listens are dropped.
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
import com.torrino.sjmsdk.ad.SjmBannerAd;
import com.torrino.sjmsdk.ad.SjmBannerAdListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class BannerAdView implements PlatformView {
    private static final String TAG = "adsjmsdkPlugin"; // 日志 tag
    private Activity activity;
    private ViewGroup viewGroup;
    private View mView;
    SjmBannerAd bannerAd;
    private EventChannel.EventSink mEventSink;

    public BannerAdView(Context context, Activity activity, BinaryMessenger messenger, int id, String adId,int width ,int height)
    {
        // The name includes the platform view id, so id 5 uses
        // flutter_adsjm_plugin/banner_event_5, which the Dart side must match exactly.
        EventChannel eventChannel = new EventChannel(messenger,
                "flutter_adsjm_plugin/banner_event_"+id);
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                 // The sink is kept here for all later callbacks; nothing reaches Dart until this
                 // has run.
                 mEventSink = events;
            }
            @Override
            public void onCancel(Object arguments) {

            }
        });
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.activity_banner, null, false);
        FrameLayout fl_contentlist = view.findViewById(R.id.bannerContainer);
        this.mView = view;
        this.activity = activity;
        this.viewGroup=fl_contentlist;
        // This must run last, because loadSplash reads the activity and viewGroup fields assigned
        // just above; calling it earlier would give the SDK nulls.
        loadSplash(adId);
    }
    /**
     * Each callback builds its map before checking for a sink, so an event raised with no listener
     * is discarded, not queued.
     */
    private void loadSplash( String adId){
       
       
        SjmBannerAdListener bannerAdListener = new SjmBannerAdListener() {
            @Override
            public void onSjmAdError(SjmAdError error) {
                Map<String, Object> map = new HashMap<>();
                map.put("event", "onSjmAdError");
                map.put("code", error.getErrorCode());
                map.put("message", error.getErrorMsg());
                if (mEventSink == null) return;
                mEventSink.success(map);
                // Ending the stream after an error means the Dart stream completes and receives no
                // further events from this view.
                mEventSink.endOfStream();
            }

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
                // A close also ends the stream, so only one of error or close can finish it;
                // events after that are not delivered.
                mEventSink.endOfStream();
            }
        };

        bannerAd = new SjmBannerAd(activity, adId, bannerAdListener);
        bannerAd.setBannerContainer(viewGroup);// 父容器
        // Passes 0 to the SDK's refresh setting, where AdView passes 60.
        bannerAd.setRefresh(0);// 轮播间隔
        bannerAd.loadAD();
    }
    @Override
    public View getView() {
        Log.e(TAG, "onMethodCall:call.method111="+"getView");
        return mView;
    }

    @Override
    public void dispose() {
        Log.e(TAG, "onMethodCall.dispose");
    }

    private void finish() {
    }
}
