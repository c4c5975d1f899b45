/*
 * Lazily created singleton holding the reward-video switch and interval read from default shared
 * preferences, plus a main-thread Handler. shouldShowRewardVideo answers true once the counter
 * reaches the interval with the switch on, and resets the counter to -1 at that moment.
 * preloadRewardVideo passes the application context to the bridge AdLoader, doing nothing when
 * there is no context or no loader.
 */
package app.reader.ad.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.common.util.ReaderUtility;
import app.reader.ad.AdLoader;
import app.reader.session.ReaderSession;

public class RewardVideoManager {
    public static RewardVideoManager instance;

    public Handler mainHandler = null;
    public boolean rewardEnabled = false;
    public boolean rewardShown = false;
    public int rewardCounter = 0;
    /**
     * The defaults 999 and false stay in place when no reader controller exists or the preferences
     * lack the keys.
     */
    public int rewardInterval = 999;

    public RewardVideoManager() {
        final ReaderSession controller = ReaderUtility.getReaderController();
        if (controller != null) {
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(controller.context);
            rewardInterval = preference.getInt("reward_video_interval", 999);
            rewardEnabled = preference.getBoolean("reward_video_switch", false);
        }
        // Created on the main looper, so anything posted to it runs on the UI thread whichever
        // thread built the manager.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void preloadRewardVideo(Context context) {
        if (context == null) return;
        Context appContext = context.getApplicationContext();
        AdLoader reader = ReaderUtility.getJsBridge();
        if (reader != null) {
            reader.preload(appContext);
        }
    }

    public boolean shouldShowRewardVideo() {
        if (rewardEnabled && rewardCounter >= rewardInterval) {
            // Example: interval 3 and counter 3 returns true and sets the counter to -1, so it
            // must climb by four before the next true.
            rewardCounter = -1;
            return true;
        }
        return false;
    }


    public static RewardVideoManager getInstance() {
        if (instance == null) {
            // Double-checked locking; instance is not volatile, so only the lock makes the
            // creation safe across threads.
            synchronized (RewardVideoManager.class) {
                if (instance == null) {
                    instance = new RewardVideoManager();
                }
            }
        }
        return instance;
    }
}
