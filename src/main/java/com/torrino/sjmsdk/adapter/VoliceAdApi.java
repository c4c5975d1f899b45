/*
 * Builds the voice ad adapter for one slot when constructed, then forwards calls to it. The
 * constructor registers the slot, reads its config under the "VoliceAD" type and passes it to
 * initAdapter. initAdapter creates a VoiceRewardVideoAdapter only when the platform is "volice",
 * then configures it and marks it as loading. Each later call goes to that adapter, or is dropped
 * when none was built.
 */
package com.torrino.sjmsdk.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmVoliceAdListener;
import com.torrino.sjmsdk.adSdk.voice.VoiceRewardVideoAdapter;
import com.torrino.sjmsdk.adSdk.voice.VoiceBaseAdapter;
import com.torrino.sjmsdk.core.AdPlacementRegistry;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.loader.VoliceAdLoader;

import java.util.HashSet;

public class VoliceAdApi extends VoiceBaseAdapter implements VoliceAdLoader {

    private final static String TAG = VoliceAdApi.class.getSimpleName();
    ViewGroup container;
    private VoiceRewardVideoAdapter adapter;
    boolean initialized;
    HashSet<String> loadedKeys;

    public VoliceAdApi(Activity activity, SjmVoliceAdListener mSjmVoliceAdListener, String slotId) {
        super(activity, mSjmVoliceAdListener, slotId);
        if (this.loadedKeys == null) {
            this.loadedKeys = new HashSet<>();
        }
        this.initialized = false;
        AdPlacementRegistry.getInstance().register(slotId);
        SjmSdkConfig.AdConfig adConfig = SjmSdkConfig.instance().getAdConfig(slotId, "VoliceAD");
        this.container = null;
        initAdapter(adConfig);
    }


    /**
     * A null or invalid config yields an error with code 999999. A valid config that names any
     * platform other than "volice" leaves adapter null and yields code 999997. Either error goes
     * to notifyError and no adapter is set, so the forwarding methods below do nothing.
     */
    private void initAdapter(SjmSdkConfig.AdConfig adConfig) {
        SjmAdError sjmAdError;
        Log.d("test", "SjmVoliceAdApi.adConfig " + (adConfig == null ? "== null" : "!= null,adConfig.isValid()=" + adConfig.isValid()));
        if (adConfig == null || !adConfig.isValid()) {
            sjmAdError = new SjmAdError(999999, "未找到广告位");
        } else {
            Log.i(TAG, adConfig.platform);
            Log.i(TAG, adConfig.adID);
            if ("volice".equals(adConfig.platform)) {
                Log.d("test", "SjmVoliceAdApi.volice");
                // The inherited listener is handed to the adapter, so the adapter reports ad
                // events to the caller's listener.
                this.adapter = new VoiceRewardVideoAdapter(getActivity(), this.listener, adConfig.adID);
            }

            if (this.adapter != null) {
                this.adapter.notifyStart(adConfig.platform, slotId);
                this.adapter.setAdCount(adConfig.show_count);
                this.adapter.setExtraParams(adConfig.params);
                this.adapter.adLoading = true;
                return;
            }
            Log.d("test", "SjmVoliceAdApi.adapter == null");
            sjmAdError = new SjmAdError(999997, "Platform not support...");
        }
        notifyError(sjmAdError);
    }

    @Override
    public void onLoadStart() {
        if (this.adapter != null) {
            this.adapter.onLoadStart();
        }
    }

    @Override
    public void setRewardName(String str) {
        if (this.adapter != null) {
            this.adapter.setRewardName(str);
        }
    }

    @Override
    public void onShowAd() {
        if (this.adapter != null) {
            this.adapter.onShowAd();
        }
    }

    @Override
    public void setUserId2(String str) {
        // The id is kept on this object through super and also forwarded. When no adapter exists,
        // only the stored copy is set.
        super.setUserId2(str);
        if (this.adapter != null) {
            this.adapter.setUserId2(str);
        }
    }

}
