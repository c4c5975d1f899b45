/*
 * Starts the ad networks at app start. init reads the whole settings asset into SjmSdkConfig, then
 * walks its "platforms" array and builds one initializer per entry, picked by the entry's
 * "platform" value. If the config cannot be read, no network is started. The initializers are not
 * kept: each is built, checked and logged.
 */
package com.torrino.sjmsdk.core;

import android.content.Context;
import android.util.Log;

import cn.landezo.wapsdk.WapManager;
import cn.landezo.wapsdk.listener.WapInitListener;

import com.torrino.sjmsdk.SjmSdk;
import com.torrino.sjmsdk.adSdk.dsp.DspSdkInitializer;
import com.torrino.sjmsdk.adSdk.gromore.GromoreInitAdapter;
import com.torrino.sjmsdk.adSdk.oneway.OnewayInitAdapter;
import com.torrino.sjmsdk.adSdk.task.TaskInitializer;
import com.torrino.sjmsdk.adSdk.voice.VoiceInitAdapter;
import com.torrino.sjmsdk.adSdk.windmill.WindMillSdkInitializer;
import com.torrino.sjmsdk.adcore.BaseAdAdapter;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the placement config from the settings file and starts each network it names. */
public class SdkCore {
    public static final String CONFIG_FILE = "sjm_config.json";
    private static final SdkCore INSTANCE = new SdkCore();

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String[] keywords, SjmSdk.InitCallback callback) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            // The buffer is sized by available(), and only the n bytes the read returns are
            // decoded. For an empty asset the text is "", JSONObject rejects it, and the catch
            // below ends init.
            byte[] data = new byte[in.available()];
            int n = in.read(data);
            SjmSdkConfig.instance().setConfig(appId, new JSONObject(new String(data, 0, n, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Log.e("SjmSdk", "config " + CONFIG_FILE + " not read", e);
            return;
        }
        JSONArray platforms = SjmSdkConfig.instance().getPlatforms();
        // A config without "platforms" leaves the array null, and the loop then starts nothing.
        for (int i = 0; platforms != null && i < platforms.length(); i++) {
            JSONObject it = platforms.optJSONObject(i);
            BaseAdAdapter initializer = null;
            // Each known value hands its whole entry to its initializer's constructor. An unknown
            // value is skipped without a log.
            switch (it.optString("platform")) {
                case "Sjm": initializer = new DspSdkInitializer(context, it); break;
                case "sigbd": initializer = new WindMillSdkInitializer(context, it); break;
                case "ww": initializer = new OnewayInitAdapter(context, it); break;
                case "dw": initializer = new TaskInitializer(context, it); break;
                case "csjbd": initializer = new GromoreInitAdapter(context, it); break;
                case "volice": initializer = new VoiceInitAdapter(context, it); break;
                // "news" has no initializer object: WapManager is started directly with the
                // entry's appId, and its result is only logged.
                case "news": WapManager.getInstance().initSDK(context, it.optString("appId"), new WapInitListener() {
                    public void onSuccess() { Log.d("SjmSdk", "init news ok"); }
                    public void onError(String msg) { Log.e("SjmSdk", "init news: " + msg); }
                }); break;
                default: break;
            }
            if (initializer != null) {
                // Logs whether the initializer reports ads available; init's result depends on
                // nothing else.
                Log.d("SjmSdk", "init " + it.optString("platform") + " " + initializer.isAdAvailable());
            }
        }
    }
}
