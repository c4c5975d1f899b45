/*
 * loadAd requests an ad, and the base class then calls onAdItems or onAdError. onAdItems renders
 * the first item and tells the listener it loaded. If a container was set, it also shows the ad
 * there and schedules the next loadAd after refresh seconds, so refreshing repeats as long as
 * loads succeed.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.ad.assist.SjmDspSize;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspBannerAdRender;
import com.torrino.sjmsdk.ad.SjmSize;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Banner ad: shows in the banner container and loads a new one every refresh seconds (0: never).
 */
public class SjmDspBannerAd extends SjmDspAd {
    SjmDspBannerAdListener listener;
    int refresh;
    ViewGroup container;

    public SjmDspBannerAd(Activity activity, String sjmAdId, String adId, SjmDspBannerAdListener listener, SjmSize size, int refresh) {
        super(activity, sjmAdId, adId, "banner");
        this.listener = listener;
        this.refresh = refresh;
        // Copies the width and height from the caller's SjmSize into the DSP size type.
        setAdSize(new SjmDspSize(size.getWidth(), size.getHeight()));
    }

    public void setBannerContainer(ViewGroup container) {
        this.container = container;
    }

    public void loadAd() {
        requestAd(1);
    }

    @Override
    protected void onAdItems(List<SjmDspAdItemData> items) {
        // Only the first item is used.
        SjmDspBannerAdRender render = new SjmDspBannerAdRender(items.get(0), new WeakReference<Activity>(getActivity()), listener);
        render.render(getActivity());
        listener.onBannerAdLoaded();
        // Without a container the ad is rendered and reported loaded but never shown, and no
        // refresh is scheduled.
        if (container != null) {
            render.show(container);
            if (refresh > 0) {
                container.postDelayed(new Runnable() {
                    public void run() {
                        loadAd();
                    }
                }, refresh * 1000L);
            }
        }
    }

    @Override
    protected void onAdError(SjmDspAdError error) {
        // An error ends the refresh chain, since only a loaded ad schedules the next load.
        listener.onBannerAdError(error);
    }
}
