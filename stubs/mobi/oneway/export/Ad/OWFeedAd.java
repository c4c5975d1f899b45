// Stand-in for the Oneway ad SDK (an ad service, not served): loads one feed ad, a data object
// whose views the caller lays out.
package mobi.oneway.export.Ad;

import android.app.Activity;

import java.util.Collections;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.feed.IFeedAd;

import adstub.PlaceholderAd;

public class OWFeedAd {
    public OWFeedAd(Activity activity, String placementId) {
    }

    public void load(OWFeedAdListener listener) {
        PlaceholderAd.post(() -> listener.onAdLoad(Collections.singletonList(new IFeedAd())));
    }
}
