/*
 * One feed video ad that the app renders itself, either standalone or into a container, then
 * places through getExpressAdView. It reports clicks, shows and render results through
 * FeedFullVideoAdInteractionListener. It also follows the host's onResume and onDestroy.
 */
package com.torrino.sjmsdk.ad.express;

import android.view.View;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;

/** One ad of a full-screen video feed, rendered as a view. */
public interface SjmExpressFeedFullVideoAd {
    interface FeedFullVideoAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, SjmAdError error);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * Declares no methods, so a listener of this type receives nothing through it.
     */
    interface FeedVideoPlayListener {
    }

    View getExpressAdView();

    void render();

    void render(ViewGroup container);

    void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener);

    void onSjmVideoPlayListener(FeedVideoPlayListener listener);

    void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);

    void onResume();

    void onDestroy();
}
