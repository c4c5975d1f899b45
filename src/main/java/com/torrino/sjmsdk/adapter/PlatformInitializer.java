package com.torrino.sjmsdk.adapter;

import android.content.Context;
import android.util.Log;

import com.torrino.sjmsdk.SjmSdk;
import com.torrino.sjmsdk.adSdk.ks.KsSdkInitializer;
import com.torrino.sjmsdk.adSdk.sig.SigSdkInitializer;
import com.torrino.sjmsdk.adSdk.yky.YkySdkInitializer;
import com.torrino.sjmsdk.core.ProcessUtils;
import com.torrino.sjmsdk.core.SdkCore;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.core.oaidhelper.OaidHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 各平台初始化类
 */
public class PlatformInitializer {

    /**
     * 初始化 ks 平台
     */
    public static void initKsPlatforms(Context context) {
        // Builds and initialises a KsSdkInitializer for every entry whose "platform" is "ks". A
        // null list does nothing. An entry that fails to parse or initialise is skipped without
        // stopping the loop. The sig and yky versions follow the same rule.
        JSONArray platforms = SjmSdkConfig.instance().getPlatforms();
        if (platforms == null) {
            return;
        }

        for (int i = 0; i < platforms.length(); i++) {
            try {
                JSONObject it = platforms.getJSONObject(i);
                if ("ks".equals(it.getString("platform"))) {
                    KsSdkInitializer initializer = new KsSdkInitializer(context, it);
                    initializer.init();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * 初始化 sig 平台
     */
    public static void initSigPlatforms(Context context) {
        JSONArray platforms = SjmSdkConfig.instance().getPlatforms();
        if (platforms == null) {
            return;
        }

        for (int i = 0; i < platforms.length(); i++) {
            try {
                JSONObject it = platforms.getJSONObject(i);
                if ("sig".equals(it.getString("platform"))) {
                    SigSdkInitializer initializer = new SigSdkInitializer(context, it);
                    initializer.init();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * 初始化 yky 平台
     */
    public static void initYkyPlatforms(Context context) {
        JSONArray platforms = SjmSdkConfig.instance().getPlatforms();
        if (platforms == null) {
            return;
        }

        for (int i = 0; i < platforms.length(); i++) {
            try {
                JSONObject it = platforms.getJSONObject(i);
                if ("yky".equals(it.getString("platform"))) {
                    YkySdkInitializer initializer = new YkySdkInitializer(context, it);
                    initializer.init();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * 初始化聚合广告
     */
    public static void initSdk(
            final Context context,
            final String appId,
            final String[] keywords,
            final SjmSdk.InitCallback InitCallbk) {
        // Only the process named in ApplicationInfo initialises. Other processes of the app return
        // without calling the callback.
        String processName = ProcessUtils.getProcessName(context);
        if (!processName.equals(context.getApplicationInfo().processName)) {
            Log.w("SjmSdkApi", "ignore init on process: " + processName);
            return;
        }

        // Any OAID setup failure, including errors, is swallowed so SdkCore still initialises.
        try {
            OaidHelper.init(context);
        } catch (Throwable t) {
        }

        SdkCore.getInstance().init(context, appId, keywords, InitCallbk);
    }

    /**
     * 初始化聚合广告（简化版）
     */
    public static void initSdkSimple(
            final Context context, final String appId, final SjmSdk.InitCallback InitCallbk) {
        // Same as initSdk with keywords set to null.
        initSdk(context, appId, null, InitCallbk);
    }

    /**
     * Created lazily on first call. The first 60 tasks start core threads and the next 80 queue.
     * After that, up to 20 extra threads start, so 160 tasks can be in flight. The 161st is
     * rejected by the default policy. Extra threads end after 10 idle seconds.
     */
    public static Executor getExecutor() {
        if (executor == null) {
            BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>(80);
            executor = new ThreadPoolExecutor(60, 80,10, TimeUnit.SECONDS, blockingQueue);
        }
        return executor;
    }
    private static Executor executor;
}
