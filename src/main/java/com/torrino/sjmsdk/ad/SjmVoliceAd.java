package com.torrino.sjmsdk.ad;

import android.app.Activity;

import com.torrino.sjmsdk.loader.VoliceAdLoader;

/**
 * A voice-read reward ad for an ad id. Its loader, adapter.VoliceAdApi, needs the voice SDK and is
 * looked up by name, so that the plugin builds while the voice SDK is out of the build; without it
 * the ad reports an error.
 */
public class SjmVoliceAd {
    private VoliceAdLoader ad;

    public SjmVoliceAd(Activity activity, SjmVoliceAdListener listener, String adId) {
        try {
            ad = (VoliceAdLoader) Class.forName("com.torrino.sjmsdk.adapter.VoliceAdApi")
                    .getConstructor(Activity.class, SjmVoliceAdListener.class, String.class)
                    .newInstance(activity, listener, adId);
        } catch (ReflectiveOperationException e) {
            listener.onSjmAdError(new SjmAdError(999997, "voice SDK not in this build"));
        }
    }

    public void setUserId(String userId) {
        if (ad != null) {
            ad.setUserId2(userId);
        }
    }

    public void setRewardName(String rewardName) {
        if (ad != null) {
            ad.setRewardName(rewardName);
        }
    }

    public void loadVoliceAd() {
        if (ad != null) {
            ad.onLoadStart();
        }
    }

    public void showVoliceAd() {
        if (ad != null) {
            ad.onShowAd();
        }
    }
}
