/*
 * Adapts an OWFeedAd native feed ad to the NativeExpressAdapter callbacks, with this object acting
 * as both the load listener and the per-ad event listener. Loads go through the private helper,
 * which in this class is reached from onAdEmpty. When a load succeeds, onAdLoad renders the first
 * returned ad into an inflated layout that replaces the container's children. Exposure and click
 * events become show and click notifications, and SDK errors become a SjmAdError.
 */
package com.torrino.sjmsdk.adSdk.oneway;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrino.sjmdaly.R;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.adcore.NativeExpressAdapter;

import java.util.List;

import mobi.oneway.export.Ad.OWFeedAd;
import mobi.oneway.export.AdListener.feed.OWFeedAdEventListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

import org.xutils.x;

public class OnewayFeedAdapter extends NativeExpressAdapter implements OWFeedAdEventListener, OWFeedAdListener {

    private static final String TAG = OnewayFeedAdapter.class.getSimpleName();
    private OWFeedAd feedAd;
    /**
     * Set to true whenever a load is requested.
     */
    private boolean loading;

    /**
     * @param activity
     * @param posId               广告位ID
     * @param adListener
     * @param container 广告容器
     */
    public OnewayFeedAdapter(Activity activity, String posId, SjmNativeExpressAdListener adListener, ViewGroup container) {
        super(activity, posId, adListener, container);
        // Created once for each adapter, so every later load reuses this same OWFeedAd.
        feedAd = new OWFeedAd(getActivity(), posId);
    }

    private void getLimitedErrorCodes() {
        loading = true;
        try {
            // Passes this adapter as the OWFeedAdListener, so results arrive in onAdLoad or
            // onError; an exception thrown by the call itself is caught and raises no error
            // callback.
            feedAd.load(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdEmpty() {
        // Each call issues a fresh load on the same OWFeedAd instance.
        getLimitedErrorCodes();
    }

    @Override
    public void setAdSize(SjmSize adSize) {
        super.setAdSize(adSize);
    }


    @Override
    public void onExposured(IFeedAd ad) {
        onSjmAdShow();
    }

    @Override
    public void onClicked(IFeedAd fad) {
        onSjmAdClicked();
    }

    @Override
    public void onError(OnewaySdkError error, String message) {
        // Reported with code 77777; the text is the error's string form, then ": ", then the SDK
        // message, for example "X: timeout".
        onSjmAdError(new SjmAdError(77777, error+": "+message));
    }

    @Override
    public void onAdLoad(List<IFeedAd> list) {
        // Makes a hidden or gone container visible so the rendered ad can be seen.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        // The list must hold at least one ad; that ad may carry no images. get(0) throws on an
        // empty list.
        IFeedAd ad = list.get(0);
        // Success is reported before the view is built, so listeners hear of it even if inflating
        // or binding then throws.
        onSjmAdLoaded();
        // Inflated with a null parent, so the root's layout parameters take effect only once it is
        // added to the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sjm_oneway_feed_ad, null);
        TextView tv_title = view.findViewById(R.id.sjm_onewaytv_title);
        ImageView oneway_img_icon = view.findViewById(R.id.sjm_oneway_img_icon);
        ImageView oneway_img_bg = view.findViewById(R.id.sjm_oneway_img_bg);
        tv_title.setText(ad.getTitle());
        x.image().bind(oneway_img_icon, ad.getIconImage());
        // Only the first image is used as the background; with a null or empty list the background
        // view keeps its layout default.
        if (ad.getImages() != null && !ad.getImages().isEmpty()) {
            x.image().bind(oneway_img_bg, ad.getImages().get(0));
        }
        // Registers the container, not the inflated view, for event tracking, and onExposured and
        // onClicked report back to this adapter.
        ad.handleAdEvent(container, this);
        if (view != null) {
            // Clears any earlier ad view so the container holds one ad at a time.
            container.removeAllViews();
            container.addView(view);
        }
    }
}
