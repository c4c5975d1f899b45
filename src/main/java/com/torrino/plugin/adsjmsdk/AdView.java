/*
 * Backs a Flutter platform view that loads a rotating banner ad into its own container when Dart
 * sends "load" over a per-view method channel. getView inflates the layout once and records the
 * container, and loadSplash hands that container to the banner SDK, so getView must run before
 * "load" or the container is null. "getPlatformVersion" replies with the Android release, "show",
 * "play" and "pause" reply with a null success, and unknown names report notImplemented. dispose
 * detaches the method handler.
 */
package com.torrino.plugin.adsjmsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmBannerAd;
import com.torrino.sjmsdk.ad.SjmBannerAdListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class AdView implements PlatformView, MethodChannel.MethodCallHandler {
    private static final String TAG = "adsjmsdkPlugin"; // 日志 tag
    private Activity activity;
    private final MethodChannel channel;
    private View mView;
    // 容器
    private ViewGroup viewGroup;
    private FrameLayout mLinearLayout;
    SjmBannerAd bannerAd;
    public AdView(Context context,Activity activity, BinaryMessenger messenger, int id, Map<String, Object> creationParams) {
        // The channel name carries the platform view id, so each instance gets its own channel;
        // for example, id 3 listens on flutter_adsjm_plugin/ADView_3.
        channel = new MethodChannel(messenger, "flutter_adsjm_plugin/ADView_"+ id);
        channel.setMethodCallHandler(this);
        this.activity = activity;
    }
  
    /**
     * Creates the banner with the host Activity, attaches it to viewGroup and starts loading. Each
     * call replaces bannerAd with a new instance, so repeated "load" messages start fresh banners.
     */
    private void loadSplash(String adId  ){
     
       
        SjmBannerAdListener bannerAdListener = new SjmBannerAdListener() {
            @Override
            public void onSjmAdError(SjmAdError error) {
              
            }
 
            @Override
            public void onSjmAdLoaded() {
               
            }
 
            @Override
            public void onSjmAdShow() {
               
            }
 
            @Override
            public void onSjmAdClicked() {
               
            }
 
            @Override
            public void onSjmAdClosed() {
               
            }
        };

        bannerAd = new SjmBannerAd(activity, adId, bannerAdListener);
        bannerAd.setBannerContainer(viewGroup);// 父容器
        bannerAd.setRefresh(60);// 轮播间隔
        bannerAd.loadAD();
    }
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {  
        Log.e(TAG, "onMethodCall:call.method=" + call.method);
        switch (call.method) {
            case "getPlatformVersion":
                result.success("Android " + android.os.Build.VERSION.RELEASE);
                break;
            case "load":
                // A missing "id" argument yields null, which is passed on to loadSplash unchanged.
                String adId = (String) call.argument("id");
                Log.e(TAG, "onMethodCall: 广告ID" + adId);
                
                loadSplash( adId);
                // Replies once loading has started, before any SDK callback has run.
                result.success(null);
                break;
            case "show":
                result.success(null);
                break;
            case "play":
                result.success(null);
                break;
            case "pause":
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
 
    @Override
    public View getView() {
        // Inflation happens once; later calls reuse mView, so viewGroup stays the same container
        // the banner was attached to.
        if(mView !=null)
            return mView;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // With a null parent and attachToRoot false, the root's XML layout params are not applied.
        View view = layoutInflater.inflate(R.layout.activity_splash, null, false);
        FrameLayout frameLayout = view.findViewById(R.id.splash_container);
        mView = view;
        viewGroup = frameLayout;
        Log.e(TAG, "onMethodCall:call.method111="+"getView");
        return view;
    }
 
    @Override
    public void dispose() {
        Log.e(TAG, "onMethodCall.dispose");
        // Unregisters the handler so later messages on this view's channel no longer reach this
        // object.
        channel.setMethodCallHandler(null);
    }
 
    private void finish() {
    }
}
