/*
 * Shows a splash ad inside a Flutter view instead of a separate activity. The constructor opens an
 * event channel for this view and inflates the splash layout. One second later it posts
 * loadSplash, which creates the SDK splash object, requests permissions and fetches and shows the
 * ad. Callbacks become maps with "event" and "id" keys sent to the sink Dart provides on listen,
 * and timeout, tick-over, dismissal and error end the stream. dispose detaches the channel
 * handler, cancels a pending load and drops the sink and ad references.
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
import com.torrino.sjmsdk.ad.SjmSplashAd;
import com.torrino.sjmsdk.ad.SjmSplashAdListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class SplashAdView implements PlatformView {
    private static final String TAG = "adsjmsdkPlugin";
    SjmSplashAd splashAd;
    private FrameLayout mLinearLayout;
    private View mView;
    private Activity activity;
    private ViewGroup viewGroup;

    private EventChannel.EventSink mEventSink;
    private EventChannel eventChannel;
    /**
     * Kept as a field so that dispose can cancel the load if the view is removed within the first
     * second.
     */
    private Runnable loadRunnable;

    public SplashAdView(final Context context, Activity activity, BinaryMessenger messenger, int viewId, String adId, int width, int height) {
        // The channel name is suffixed with viewId, so each embedded splash has its own stream.
        // For example, view 2 uses flutter_adsjm_plugin/splash_event_2.
        eventChannel = new EventChannel(messenger, "flutter_adsjm_plugin/splash_event_" + viewId);

        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink events) {
                Log.d("test","Sjm.onlistener");
                mEventSink = events;
            }

            public void onCancel(Object o) {
                Log.d("test","Sjm.onlistener,onCancel");
            }
        });
        this.activity = activity;
        View splashView = LayoutInflater.from(activity)
                .inflate(R.layout.activity_splash, null, false);
        FrameLayout frameLayout = (FrameLayout) splashView.findViewById(R.id.splash_container);
        this.mView = splashView;
        this.activity = activity;
        this.viewGroup = frameLayout;
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                loadSplash(adId);
            }
        };
        // Posted on the container, so it runs on the UI thread after one second. If dispose runs
        // first, removeCallbacks cancels it and no SDK object is created.
        viewGroup.postDelayed(loadRunnable, 1000);
    }

    private void loadSplash(String adId) {

        // The last argument fixes the display time at 3, while the activity variant reads its time
        // from the intent.
        splashAd = new SjmSplashAd(activity, new SjmSplashAdListener() {
            @Override
            public void onSjmAdLoaded() {

                Map<String, Object> map = new HashMap<>();
                map.put("id", "");
                map.put("event", "onSjmAdLoaded");
                if (mEventSink == null) return;
                mEventSink.success(map);
            }

            @Override
            public void onSjmAdLoadTimeOut() {

                Map<String, Object> map = new HashMap<>();
                map.put("event", "onSjmAdError");

                // A timeout is reported to Dart as onSjmAdError with the string code "0".
                map.put("code", "0");
                map.put("id", "");
                map.put("message", "onSjmAdLoadTimeOut");
                if (mEventSink == null) return;
                mEventSink.success(map);
                mEventSink.endOfStream();
            }

            @Override
            public void onSjmAdShow() {

                Map<String, Object> map = new HashMap<>();
                map.put("id", "");
                map.put("event", "onSjmAdShow");
                if (mEventSink == null) return;
                mEventSink.success(map);
            }

            @Override
            public void onSjmAdClicked() {
                Map<String, Object> map = new HashMap<>();

                map.put("id", "");
                map.put("event", "onSjmAdClicked");
                if (mEventSink == null) return;
                mEventSink.success(map);
            }

            @Override
            public void onSjmAdTickOver() {
                Map<String, Object> map = new HashMap<>();
                Log.d("test","onSjmAdTickOver");
                map.put("id", "");
                map.put("event", "onSjmAdClosed");
                if (mEventSink == null) return;
                mEventSink.success(map);
                mEventSink.endOfStream();
            }

            @Override
            public void onSjmAdDismissed() {
                Map<String, Object> map = new HashMap<>();
                Log.d("test","onSjmAdDismissed");
                map.put("event", "onSjmAdClosed");
                map.put("id", "");
                if (mEventSink == null) return;
                mEventSink.success(map);
                mEventSink.endOfStream();
            }

            @Override
            public void onSjmAdError(final SjmAdError error) {
                Log.d("test","onSjmAdError");
                // The error event is sent one second later. The sink is checked only when the
                // runnable runs, so if dispose has cleared it by then, the error is dropped.
                viewGroup.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        Map<String, Object> map = new HashMap<>();
                        map.put("event", "onSjmAdError");
                        map.put("id", "");
                        map.put("code", error.getErrorCode());
                        map.put("message", error.getErrorMsg());
                        if (mEventSink == null) return;
                        mEventSink.success(map);
                        mEventSink.endOfStream();
                    }
                }, 1000);
            }
        }, adId, 3);
        // fetchAndShowIn follows straight after, whatever the permission check returns. There is
        // no wait for a permission result as in the activity.
        splashAd.checkAndRequestPermission();
        splashAd.fetchAndShowIn(viewGroup);
    }


    @Override
    public View getView() {
        // Both branches return mView. The else branch only adds a log when the view is null.
        if(this.mView!=null){
            return this.mView;
        }else {
            Log.e(TAG, "onMethodCall:call.method111=" + "getView");
            return this.mView;
        }

    }

    @Override
    public void dispose() {
        Log.e(TAG, "onMethodCall.dispose");
        // Removing the handler stops the channel from reaching this view. Clearing mEventSink
        // makes any later SDK or delayed callback return early.
        eventChannel.setStreamHandler(null);
        viewGroup.removeCallbacks(loadRunnable);
        mEventSink = null;
        splashAd = null;

    }

    private void finish() {

    }
}
