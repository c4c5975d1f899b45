/*
 * Full-screen activity that shows a splash ad, using the ad id and display time from its launching
 * intent. One second after creation it builds the SDK splash object and, on Android 6 and later,
 * asks for permissions before fetching and showing the ad in its container. Every SDK callback is
 * sent as a map with "event" and "id" keys through a static sink that outside code assigns.
 * Timeout, tick-over, dismissal and error also end that stream and finish the activity.
 */
package com.torrino.plugin.adsjmsdk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmSplashAd;
import com.torrino.sjmsdk.ad.SjmSplashAdListener;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

public class SjmSplashActivity extends FragmentActivity implements SjmSplashAdListener {

    /**
     * Static so that code outside the activity can assign it; all instances of this activity share
     * it. While it is null, events are silently dropped.
     */
    public static EventChannel.EventSink eventSink_splash = null;
    private static final String TAG = SjmSplashActivity.class.getSimpleName();
    String adid;

    private ViewGroup container;
    private SjmSplashAd splashAd;
    private boolean loadAdOnly = false;
    private boolean showingAd = false;
    Bundle bundle = null;

    /**
     * The display time given to SjmSplashAd. onCreate replaces it with the "time" extra, which
     * also defaults to 5.
     */
    int time=5;

    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        // On API 28 and above, the window extends into the display cutout on short edges and lays
        // out fullscreen, so the container can cover the whole screen.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        Intent intent = getIntent();
        adid = intent.getStringExtra("sjm_adId");
        time = intent.getIntExtra("time",5);
        // Always false here, so fetchSplashAD takes the fetch-and-show branch rather than
        // fetchAdOnly.
        loadAdOnly = false;

        // A Handler created without a looper runs on the thread that built it, here the activity's
        // main thread. show() runs one second after onCreate.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                show();
            }
        },1000);
    }

    private void show() {
        splashAd = new SjmSplashAd(SjmSplashActivity.this, this,adid,time);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When this returns false, nothing is fetched here. The fetch then happens in
            // onRequestPermissionsResult.
            if (splashAd.checkAndRequestPermission()) {
                fetchSplashAD();
            }
        } else {
            fetchSplashAD();
        }
    }

    private long fetchSplashADTime; // 记录拉取广告的时间

    /**
     * 拉取开屏广告。
     *
     */
    private void fetchSplashAD() {
        fetchSplashADTime = System.currentTimeMillis();
        if (loadAdOnly) {
            splashAd.fetchAdOnly();
        } else {

            splashAd.fetchAndShowIn(container);

        }
    }

    /**
     * 广告加载完成.
     */
    @Override
    public void onSjmAdLoaded() {

        showStatus("onSjmAdLoaded:");
        Map<String, Object> map = new HashMap<>();
        // Every event this activity sends carries an empty id.
        map.put("id", "");
        map.put("event", "onSjmAdLoaded");
        if (eventSink_splash != null) {
            eventSink_splash.success(map);
        }
    }

    /**
     * 加载超时.
     */
    @Override
    public void onSjmAdLoadTimeOut() {

        Map<String, Object> map = new HashMap<>();
        // A load timeout reaches Dart as onSjmAdError with code "0" as a string, whereas real
        // errors carry the SDK's own error code.
        map.put("event", "onSjmAdError");

        map.put("code", "0");
        map.put("id", "");
        map.put("message", "onSjmAdLoadTimeOut");
        if (eventSink_splash != null) {
            eventSink_splash.success(map);
            eventSink_splash.endOfStream();
        }
        jump();
    }

    /**
     * 广告展示.
     */
    @Override
    public void onSjmAdShow() {

        showStatus("onSjmAdShow:");
        Map<String, Object> map = new HashMap<>();
        map.put("id", "");
        map.put("event", "onSjmAdShow");
        if (eventSink_splash != null) {
            eventSink_splash.success(map);
        }
    }

    /**
     * 广告点击.
     */
    @Override
    public void onSjmAdClicked() {
        showStatus("onSjmAdClicked:");

        Map<String, Object> map = new HashMap<>();

        map.put("id", "");
        map.put("event", "onSjmAdClicked");
        if (eventSink_splash != null) {
            eventSink_splash.success(map);
        }
    }

    /**
     * 广告展示结束.
     */
    @Override
    public void onSjmAdTickOver() {
        Log.d("test:", "onSjmAdTickOver:");
        Map<String, Object> map = new HashMap<>();
        Log.d("test", "onSjmAdTickOver");
        map.put("id", "");
        // Tick-over and dismissal are both reported as onSjmAdClosed, and both end the stream and
        // finish the activity.
        map.put("event", "onSjmAdClosed");
        if (eventSink_splash != null) {
            eventSink_splash.success(map);
            eventSink_splash.endOfStream();
        }
        jump();
    }

    /**
     * 广告关闭.
     */
    @Override
    public void onSjmAdDismissed() {
        showStatus("onSjmAdDismissed:");

        Map<String, Object> map = new HashMap<>();
        Log.d("test", "onSjmAdDismissed");
        map.put("event", "onSjmAdClosed");
        map.put("id", "");
        if (eventSink_splash != null) {
            eventSink_splash.success(map);
            eventSink_splash.endOfStream();
        }
        jump();
    }

    /**
     * 广告加载错误.
     */
    @Override
    public void onSjmAdError(SjmAdError error) {
        showStatus("onSjmAdError:" + error.getErrorMsg());

        Map<String, Object> map = new HashMap<>();
        map.put("event", "onSjmAdError");
        map.put("id", "");
        map.put("code", error.getErrorCode());
        map.put("message", error.getErrorMsg());
        if (eventSink_splash != null) {
            eventSink_splash.success(map);
            eventSink_splash.endOfStream();
        }
        jump();
    }


    private void jump() {

        // Finishing removes the splash screen and returns to the activity beneath it.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches fetch the ad. A refused permission only adds a long toast before the
        // fetch.
        if (splashAd.hasAllPermissionsGranted(requestCode, grantResults)) {
            fetchSplashAD();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            fetchSplashAD();
        }
    }


    private void showStatus(String msg) {
        Log.i(TAG, msg);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these key codes, so the back key cannot close the splash. Only a
        // terminal ad callback finishes it.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
