/*
 * Exposes one DSP native ad through the SDK's native ad data interface. Title, description, icon
 * and image come from the DSP ad, while the other getters return fixed values. Rendering is left
 * to the DSP ad by binding the SDK container to it. setNativeAdEventListener installs a DSP
 * listener that turns DSP click, failure and show events into SDK events.
 */
package com.torrino.sjmsdk.adSdk.dsp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.torrino.sjmdsp.ad.SjmDspNativeAd;
import com.torrino.sjmdsp.ad.SjmDspNativeAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.natives.SjmMediaView;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdContainer;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdEventListener;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdMediaListener;
import com.torrino.sjmsdk.adcore.natives.NativeAdDataSource;

import java.util.ArrayList;
import java.util.List;

public class NativeAdDataWrapper implements NativeAdDataSource {
    private SjmNativeAdEventListener eventListener;
    private SjmNativeAdMediaListener mediaListener;
    private SjmDspNativeAd dspNativeAd;

    NativeAdDataWrapper(SjmDspNativeAd dspNativeAd) {
        this.dspNativeAd = dspNativeAd;
    }

    @Override
    public void bindAdToView(Context context, SjmNativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViewList) {
        this.dspNativeAd.bindView(container);
    }

    @Override
    public void bindMediaView(SjmMediaView mediaView, SjmNativeAdMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getAdPatternType() {
        return 1;
    }

    @Override
    public double getAppPrice() {
        return 0;
    }

    @Override
    public int getAppScore() {
        return 1;
    }

    @Override
    public int getAppStatus() {
        return 1;
    }

    @Override
    public String getCTAText() {
        return "";
    }

    @Override
    public String getDesc() {
        return dspNativeAd.getDesc();
    }

    @Override
    public long getDownloadCount() {
        return 1;
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public String getECPMLevel() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return dspNativeAd.getLogo();
    }

    @Override
    public List<String> getImgList() {
        return new ArrayList<>();
    }

    @Override
    public String getImgUrl() {
        // TextUtils.isEmpty is true for both null and "", and in either case the thumbnail is
        // used. For example, an ad with no image but with a thumbnail returns the thumbnail URL.
        if (TextUtils.isEmpty(dspNativeAd.getImage())) {
            return dspNativeAd.getImage_thumb();
        }
        return dspNativeAd.getImage();
    }

    @Override
    public int getPictureHeight() {
        return 0;
    }

    @Override
    public int getPictureWidth() {
        return 0;
    }

    @Override
    public int getProgress() {
        return 1;
    }

    @Override
    public String getTitle() {
        return dspNativeAd.getTitle();
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public boolean isAppAd() {
        return false;
    }

    @Override
    public void resume() {

    }

    @Override
    public void setNativeAdEventListener(SjmNativeAdEventListener eventListener) {
        this.eventListener = eventListener;
        // Each call replaces the DSP ad's listener with a new one bound to this call's
        // eventListener argument. If that argument is null, every event is dropped.
        dspNativeAd.setAdListener(new SjmDspNativeAdListener() {
            @Override
            public void onAdClicked(SjmDspNativeAd ad) {
                if (eventListener != null) {
                    eventListener.onSjmAdClicked();
                }
            }

            @Override
            public void onAdDismissed(SjmDspNativeAd ad) {

            }

            @Override
            public void onAdFail(SjmDspNativeAd ad, SjmDspAdError error) {
                if (eventListener != null) {
                    eventListener.onSjmAdError(new SjmAdError(error.getErrorCode(), error.getErrorMsg()));
                }
            }

            @Override
            public void onAdShow(SjmDspNativeAd ad) {
                if (eventListener != null) {
                    eventListener.onSjmAdShown();
                }
            }
        });
    }
}
