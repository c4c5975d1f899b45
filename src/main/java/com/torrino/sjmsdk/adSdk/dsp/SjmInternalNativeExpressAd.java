/*
 * Loads one DSP feed ad and places its rendered view in the caller's container. onAdEmpty starts a
 * load: it builds the feed provider once, clears the container and requests one ad. The first ad
 * of the result is then rendered with this class as its listener. Load, click, show, dismissal and
 * error callbacks go to the base notifiers, and a successful render adds the ad view to the
 * container.
 */
package com.torrino.sjmsdk.adSdk.dsp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torrino.sjmdsp.ad.SjmDspFeedAd;
import com.torrino.sjmdsp.ad.SjmDspFeedAdListener;
import com.torrino.sjmdsp.ad.SjmDspFeedAdProvider;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.ad.assist.SjmDspSize;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.adcore.NativeExpressAdapter;

import java.util.List;

public class SjmInternalNativeExpressAd extends NativeExpressAdapter implements SjmDspFeedAdListener, SjmDspFeedAdProvider.FeedAdProviderListener {

    SjmDspFeedAdProvider feedAdProvider;
    /**
     * This count is given to the provider when it is built, while each load call still requests
     * one ad.
     */
    private int adCount;

    public SjmInternalNativeExpressAd(Activity activity, String posId, SjmNativeExpressAdListener listener, ViewGroup container, int adCount) {
        super(activity, posId, listener, container);
        this.adCount = adCount;
    }

    private void getLimitedErrorCodes() {
        // Views from an earlier ad are removed so the new one is not stacked with them; a null
        // container is skipped.
        if (container != null) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
        }
    }

    @Override
    public void onAdEmpty() {
        if (feedAdProvider == null) {
            feedAdProvider = new SjmDspFeedAdProvider(getActivity(), platformTag, adId, this, adCount);
            // With no size set, 0 by 0 is used. The size is read only when the provider is first
            // built.
            if (adSize == null) {
                adSize = new SjmSize(0, 0);
            }
            feedAdProvider.setAdSize(new SjmDspSize(adSize.getWidth(), adSize.getHeight()));
        }
        getLimitedErrorCodes();
        feedAdProvider.loadAd(1);
    }

    @Override
    public void setAdSize(SjmSize adSize) {
        super.setAdSize(adSize);
    }

    @Override
    public void onFeedAdClicked(SjmDspFeedAd sjmDspFeedAd) {
        onSjmAdClicked();
    }

    @Override
    public void onFeedAdDismissed(SjmDspFeedAd sjmDspFeedAd) {
        notifyAdClosed();
    }

    @Override
    public void onFeedAdError(SjmDspFeedAd sjmDspFeedAd, SjmDspAdError error) {
        onSjmAdError(new SjmAdError(error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onFeedAdLoadFailed(SjmDspAdError error) {
        onSjmAdError(new SjmAdError(error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onFeedAdLoaded(List<SjmDspFeedAd> list) {
        // A null or empty list triggers no callback at all. Otherwise the load is reported before
        // rendering, and only the first ad is rendered.
        if (list != null && list.size() != 0) {
            onSjmAdLoaded();
            //feedlist请求一个
            SjmDspFeedAd feedAd = list.get(0);
            feedAd.setAdListener(this);
            feedAd.render();
        }

    }

    @Override
    public void onFeedAdRenderFail(SjmDspFeedAd sjmDspFeedAd, SjmDspAdError error) {
        onSjmAdError(new SjmAdError(error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onFeedAdRenderSucceed(SjmDspFeedAd sjmDspFeedAd, View view) {
        // The rendered view gets 50 pixels of top padding before the ad's view is added. The
        // container must be non-null here, because addView is called without a check.
        view.setPadding(0, 50, 0, 0);
        container.addView(sjmDspFeedAd.getAdView());
    }

    @Override
    public void onFeedAdShow(SjmDspFeedAd sjmDspFeedAd) {
        onSjmAdShow();
    }
}
