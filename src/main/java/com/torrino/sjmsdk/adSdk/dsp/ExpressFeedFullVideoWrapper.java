/*
 * Adapts one DSP feed full-screen video ad to the SDK's express feed video interface. On render
 * the wrapper registers itself as the DSP ad's listener, then relays click, show and render
 * results to the interaction listener the caller set. setExpressInteractionListener must be called
 * before render for those callbacks to reach the caller, because each relay drops the event while
 * that listener is null. When render was given a container, a successful render also replaces the
 * container's content with the ad view.
 */
package com.torrino.sjmsdk.adSdk.dsp;

import android.view.View;
import android.view.ViewGroup;

import com.torrino.sjmdsp.ad.SjmDspFeedFullVideoAd;
import com.torrino.sjmdsp.ad.SjmDspFeedFullVideoAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.express.SjmExpressFeedFullVideoAd;

public class ExpressFeedFullVideoWrapper implements SjmDspFeedFullVideoAdListener, SjmExpressFeedFullVideoAd {

    private SjmDspFeedFullVideoAd dspAd;
    SjmExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;
    SjmExpressFeedFullVideoAd.FeedVideoPlayListener playListener;
    ViewGroup container;

    /**
     * One wrapper is built for each loaded DSP ad by FeedFullVideoAdAdapter. dspAd may be null;
     * then getExpressAdView returns null and both render methods do nothing.
     */
    ExpressFeedFullVideoWrapper(SjmDspFeedFullVideoAd dspAd) {
        this.dspAd = dspAd;
    }

    @Override
    public View getExpressAdView() {
        return dspAd != null ? dspAd.getAdView() : null;
    }

    @Override
    public void onAdClicked(View view, int adType) {
        if(interactionListener!=null){
            this.interactionListener.onAdClicked(view,adType);
        }
    }

    @Override
    public void onAdShow(View view) {
        if(interactionListener!=null){
            // The DSP show callback carries no ad type, so -1 is passed in its place.
            this.interactionListener.onAdShow(view,-1);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRenderFail(View view, SjmDspAdError error) {
        if(interactionListener!=null){
            // The DSP error code and message are copied into a new SDK error for the caller.
            this.interactionListener.onRenderFail(view,new SjmAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        if(interactionListener!=null){
            this.interactionListener.onRenderSuccess(view,width,height);
        }
        // The container is set only when render(ViewGroup) was used. Old children are removed
        // first, so repeated renders leave a single ad view in it.
        if(container!=null){
            container.removeAllViews();
            container.addView(getExpressAdView());
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSjmVideoPlayListener(SjmExpressFeedFullVideoAd.FeedVideoPlayListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public void render() {
        if (this.dspAd != null) {
            this.dspAd.setAdListener(this);
            this.dspAd.render();
        }
    }

    @Override
    public void render(ViewGroup container) {
        this.container = container;
        if (this.dspAd != null) {
            this.dspAd.setAdListener(this);
            this.dspAd.render();
        }
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

    }

    @Override
    public void setExpressInteractionListener(SjmExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }


}
