/*
 * Passes the placement, the requested SjmSize and the feed listener to ExpressFullVideoFeedAd, and
 * replaces only loadWithType.
 */
package com.torrino.sjmsdk.adSdk.ttt.express;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.ad.express.SjmExpressFeedFullVideoListener;
import com.torrino.sjmsdk.adcore.express.ExpressFullVideoFeedAd;

/** The TT network's SDK is not in this build: a load reports it unavailable. */
public class TtExpressFullVideoFeedAdapter extends ExpressFullVideoFeedAd {
    public TtExpressFullVideoFeedAdapter(Activity activity, String posId, SjmSize size, SjmExpressFeedFullVideoListener listener) {
        super(activity, posId, size, listener);
    }

    /**
     * Every loadType value takes the same path: the argument is not read, and the call goes
     * straight to reportUnavailable.
     */
    @Override
    public void loadWithType(int loadType) {
        reportUnavailable();
    }
}
