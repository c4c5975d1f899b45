/*
 * Starts an H5 content placement. The constructor looks up the placement's "H5AD" config, and only
 * a valid config whose platform is also "H5AD" logs a start event and hands off to
 * SjmSdkManager.playGame with the config's ad id. An invalid or missing config shows a toast
 * instead. The Activity is held through a WeakReference, so getActivity can return null once it is
 * gone. pause forwards to the manager only after a game has been started.
 */
package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.torrino.sjmsdk.SjmH5ContentListener;
import com.torrino.sjmsdk.SjmSdkManager;
import com.torrino.sjmsdk.SjmUser;
import com.torrino.sjmsdk.adSdk.log.AdLogBase;
import com.torrino.sjmsdk.adSdk.log.SimpleAdLog;
import com.torrino.sjmsdk.adcore.base.BaseAd;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.lifecycle.LifecycleAware;

import java.lang.ref.WeakReference;

public class H5Ad extends BaseAd implements LifecycleAware {

    private static final String TAG = H5Ad.class.getSimpleName();

    SjmSdkManager sdkManager;

    protected String sessionId;
    protected WeakReference<Activity> activityRef;


    AdLogBase eventLog;

    public H5Ad(Activity ctx, SjmUser user, final SjmH5ContentListener listener, String sjmAdId) {
        activityRef = new WeakReference<>(ctx);

        eventLog = new SimpleAdLog(sessionId, sjmAdId);
        // Tags every event logged through this object as H5.
        eventLog.adType = "H5";

        //获取代码位

        SjmSdkConfig.AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(sjmAdId, "H5AD");
        if(adConfig != null && adConfig.isValid()){
            Log.i(TAG, adConfig.platform);
            Log.i(TAG, adConfig.adID);
            // A valid config naming any other platform does nothing: no start is logged, no game
            // starts and no toast is shown.
            if (adConfig.platform.equals("H5AD")) {
                recordStart(adConfig.platform, sjmAdId);
                startGame(ctx, user, listener, adConfig.adID, sjmAdId);
            }
        }else {
            Toast.makeText(ctx, "未找到广告位", Toast.LENGTH_SHORT).show();
        }
    }


    private void startGame(Activity ctx, SjmUser user, final SjmH5ContentListener listener,
        String adID,String sjmAdId) {
        sdkManager = SjmSdkManager.instance();
        sdkManager.playGame(ctx, listener, user,adID,sjmAdId);
    }

    @Override
    public void pause() {
        // sdkManager is assigned only in startGame, so pause is a no-op until a game has started
        // or after the Activity has been collected.
        if (sdkManager != null && getActivity() != null) {


            sdkManager.onPause(getActivity());
        }
    }

    public void recordStart( String pmName, String sjmAdId) {
        eventLog.pmName = pmName;
        eventLog.sjmAdId = sjmAdId;
        eventLog.addEventWithMessage("Event_Start", "onSjmAdStart");
        // Pushes the log with the current Activity, which is null if it has already been
        // collected.
        super.onSjmPushLog(getActivity(), eventLog);
    }

    protected Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }



}
