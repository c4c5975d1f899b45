// Stand-in for the Oneway ad SDK (an ad service, not served): a feed ad's show and click callbacks.
package mobi.oneway.export.AdListener.feed;

import mobi.oneway.export.feed.IFeedAd;

public interface OWFeedAdEventListener {
    void onExposured(IFeedAd ad);

    void onClicked(IFeedAd ad);
}
