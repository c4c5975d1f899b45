/*
 * Backs a Flutter platform view that shows a novel-content ad. The constructor opens a per-view
 * event channel, inflates a layout and at once asks the SDK to show the ad in its novel_content
 * container. Click, show and error callbacks go to Dart as maps keyed by "event". Errors add
 * "code" and "message" and close the stream. Events raised before Dart listens are dropped.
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
import com.torrino.sjmsdk.ad.SjmNovelContentAd;
import com.torrino.sjmsdk.ad.SjmNovelContentAdListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class ContentNovelAdView implements PlatformView {
    private static final String TAG = "adsjmsdkPlugin"; // 日志 tag
    private Activity activity;

    private  View mView ;
    // 容器
    private ViewGroup viewGroup;
    private EventChannel.EventSink mEventSink;
    
    public ContentNovelAdView(Context context, Activity activity, BinaryMessenger messenger, int id, String adId) {
        Log.d("test","SjmNovelContentAd.load");

        // The view id makes the name unique, so id 4 gives
        // flutter_adsjm_plugin/content_novel_event_4.
        EventChannel eventChannel = new EventChannel(messenger,
                "flutter_adsjm_plugin/content_novel_event_"+id);
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                mEventSink = events;
            }
            @Override
            public void onCancel(Object arguments) {

            }
        });
        Log.d("test","SjmNovelContentAd.load");

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.activity_novel, null, false);
        FrameLayout fl_contentlist = view.findViewById(R.id.novel_content);
        mView = view;
        this.activity = activity;
        viewGroup = fl_contentlist;
        // Called only after activity and viewGroup are assigned, because loadSplash reads both
        // fields.
        loadSplash( adId);
    }
    private void loadSplash( String adId){
        Log.d("test","SjmNovelContentAd.load");
        
        SjmNovelContentAd mContentAd = new SjmNovelContentAd(activity, new SjmNovelContentAdListener() {
            @Override
            public void onSjmAdError(SjmAdError error) {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "onSjmAdError");
                eventMap.put("code", error.getErrorCode());
                eventMap.put("message", error.getErrorMsg());
                // The map is built before the sink check, so an error with no listener is
                // discarded and the stream stays open.
                if (mEventSink == null) return;
                mEventSink.success(eventMap);
                // After an error the stream ends, so later click or show callbacks are not
                // delivered.
                mEventSink.endOfStream();
            }

            @Override
            public void onSjmAdClicked() {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "onSjmAdClicked");
                if (mEventSink == null) return;
                mEventSink.success(eventMap);
            }

            @Override
            public void onSjmAdShow() {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "onSjmAdShow");
                if (mEventSink == null) return;
                mEventSink.success(eventMap);
            }

            @Override
            public void onSjmNovelReadTime(long readTime) {

            }
        }, adId);
        // Passes the container from the inflated layout, so the ad renders inside the view that
        // getView returns.
        mContentAd.showAd(viewGroup);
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
