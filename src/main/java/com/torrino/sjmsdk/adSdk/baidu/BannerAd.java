/*
 * Shows a Baidu AdView banner inside the caller's container and reports its events through the
 * banner base class. load() builds the view only when a container is set. It makes the banner as
 * wide as the shorter screen side, scales the height by the sizeH/sizeW ratio and pins the view to
 * the top of the container. setExtendParams can change that ratio, but only a call made before
 * load() affects the size. Baidu's click, close, failure, ready and show callbacks become the base
 * class's onSjm* events.
 */
package com.torrino.sjmsdk.adSdk.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmBannerAdListener;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.BaseBannerAd;

import org.json.JSONObject;

public class BannerAd extends BaseBannerAd implements AdViewListener , AdParamsAware {
    private static final String TAG = BannerAd.class.getSimpleName();

    /**
     * Passes null as the container, so load() adds nothing while adContainer stays null.
     */
    public BannerAd(Activity activity, String posId, SjmBannerAdListener adListener) {
        this(activity, posId, adListener, null);
    }

    public BannerAd(Activity activity, String posId, SjmBannerAdListener adListener,
                    ViewGroup adContainer) {
        super(activity, posId, adListener, adContainer);
    }
    /**
     * Default ratio of 20 wide to 3 high, kept when setExtendParams reads no size_w and size_h.
     */
    private float sizeW=20;
    private float sizeH=3;
    private void addAdView() {
        AdView adView = new AdView(getActivity(), posId);
        adView.setListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        // The shorter side gives the portrait width even in landscape; a 1080x2340 display yields
        // a width of 1080.
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        // Height follows the configured width/height ratio.
        int height = (int) (sizeH / sizeW * width);
        // With the default 20:3 ratio and a width of 1080, the height is 3 / 20 * 1080 = 162
        // pixels, truncated to int.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adContainer.addView(adView, rlp);

    }

    @Override
    public void onAdSwitch() {

    }

    @Override
    public void load() {
        // Without a container no AdView is created, so no Baidu request is made and no listener
        // event follows.
        if (adContainer != null) {
            addAdView();
        }
    }

    @Override
    public void onAdStateChanged(int i) {
        super.onAdStateChanged(i);
    }

    @Override
    public void setExtendParams(JSONObject jsonObject) {
        this.extendParams = jsonObject;
        try {
            // getInt accepts numeric values only. If size_w parses but size_h is missing, sizeW is
            // already changed while sizeH keeps its old value, because the exception is swallowed.
            // A null object fails at once and both defaults stay.
            sizeW= this.extendParams.getInt("size_w");
            sizeH=this.extendParams.getInt("size_h");
            Log.i(TAG, "setExtendParams");
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdClick(JSONObject jsonObject) {
        super.onSjmAdClicked();
    }

    @Override
    public void onAdClose(JSONObject jsonObject) {
        super.onSjmAdClosed();
    }

    @Override
    public void onAdFailed(String s) {
        // Baidu gives only a message here, so it is paired with the fixed code 10000.
        super.onSjmAdError(new SjmAdError(10000, s));
    }

    @Override
    public void onAdReady(AdView adView) {
        super.onSjmAdLoaded();
    }

    @Override
    public void onAdShow(JSONObject jsonObject) {
        super.onSjmAdShow();
    }
}
