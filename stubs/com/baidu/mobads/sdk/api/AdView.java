// Stand-in for the Baidu Mobads ad SDK (an ad service, not served): a banner view that shows the
// placeholder ad once its listener is set.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstub.PlaceholderAd;

import org.json.JSONObject;

public class AdView extends FrameLayout {
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        addView(PlaceholderAd.view(context, "Ad", () -> listener.onAdClick(new JSONObject()), () -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            listener.onAdClose(new JSONObject());
        }), new LayoutParams(-1, -1));
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        PlaceholderAd.post(() -> {
            listener.onAdReady(this);
            listener.onAdShow(new JSONObject());
        });
    }
}
