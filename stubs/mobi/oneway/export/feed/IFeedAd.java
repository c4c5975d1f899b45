// Stand-in for the Oneway ad SDK (an ad service, not served): a feed ad's data, titled "Ad", with
// one empty image url. The view given to handleAdEvent reports the exposure and its taps.
package mobi.oneway.export.feed;

import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdEventListener;

import adstub.PlaceholderAd;

public class IFeedAd {
    /**
     * These values are fixed here; the SDK returns the served ad's title, icon and images.
     */
    public String getTitle() {
        return "Ad";
    }

    public String getIconImage() {
        return "";
    }

    public List<String> getImages() {
        return Collections.singletonList("");
    }

    public void handleAdEvent(ViewGroup view, OWFeedAdEventListener listener) {
        view.setOnClickListener(v -> listener.onClicked(this));
        PlaceholderAd.post(() -> listener.onExposured(this));
    }
}
