/*
 * Gives one network's native ad to the app in a single shape: the app reads texts, images, app
 * details and price through the getters, then binds the ad into its own container with the views
 * that should take clicks, and binds a media view for video. Events come through the listener set
 * with setNativeAdEventListener.
 */
package com.torrino.sjmsdk.adcore.natives;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.torrino.sjmsdk.ad.natives.SjmMediaView;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdContainer;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdEventListener;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdMediaListener;

import java.util.List;

/** One self-rendered native ad of a network: its texts, images, price and view binding. */
public interface NativeAdDataSource {
    /**
     * clickViewList names the views inside the app's layout that should count as clicks on the ad.
     */
    void bindAdToView(Context context, SjmNativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViewList);

    void bindMediaView(SjmMediaView mediaView, SjmNativeAdMediaListener mediaListener);

    void destroy();

    int getAdPatternType();

    double getAppPrice();

    int getAppScore();

    int getAppStatus();

    String getCTAText();

    String getDesc();

    long getDownloadCount();

    int getECPM();

    String getECPMLevel();

    String getIconUrl();

    List<String> getImgList();

    String getImgUrl();

    int getPictureHeight();

    int getPictureWidth();

    int getProgress();

    String getTitle();

    int getVideoDuration();

    boolean isAppAd();

    void resume();

    void setNativeAdEventListener(SjmNativeAdEventListener eventListener);
}
