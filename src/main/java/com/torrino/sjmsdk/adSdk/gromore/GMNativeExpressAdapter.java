/*
 * Loads one express native ad through GMUnifiedNativeAd and places its rendered view in the
 * container. loadAd sizes the request from adSize. onAdLoaded destroys any earlier ad, makes the
 * container visible and empty, takes the first ad, and wires this adapter as its listener and
 * dislike callback. It then reports loaded and renders unless the adapter is paused.
 * onRenderSuccess converts the reported size into layout params and makes the view the container's
 * only child. A load failure, a render failure, or a dislike selection empties the container
 * before notifying the base. Price and sharing ratio come from config.
 */
package com.torrino.sjmsdk.adSdk.gromore;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.adcore.NativeExpressAdapter;

import java.util.List;

import org.json.JSONObject;

public class GMNativeExpressAdapter extends NativeExpressAdapter
        implements GMDislikeCallback, GMNativeAdLoadCallback,GMNativeExpressAdListener {

    private final static String TAG = GMNativeExpressAdapter.class.getSimpleName();

    private GMNativeAd nativeAd;

    int expressWidth = 300;
    int expressHeight = 300;

    private GMUnifiedNativeAd unifiedNativeAd;

    public GMNativeExpressAdapter(Activity activity, String posId, SjmNativeExpressAdListener adListener, ViewGroup container) {
        super(activity, posId, adListener, container);
        unifiedNativeAd = new GMUnifiedNativeAd(activity, posId);
    }

    private void loadUnifiedAd() {

        // 创建广告请求参数
        int width = 360;
        int height = 0;
        if(adSize != null){
            if(adSize.getWidth() > 0){
                width = adSize.getWidth();
            }
            if(adSize.getHeight() > 0){
                height = adSize.getHeight();
            }
        }
        GMAdSlotNative gmasn = new GMAdSlotNative.Builder()
                // 期望模板广告view的size
                .setImageAdSize(width, height)
                // 广告数量
                .setAdCount(1)
                .build();

        unifiedNativeAd.loadAd(gmasn, this);
    }

    private void clearContainer() {
        // Clears the container only when it has children.
        if (container != null && container.getChildCount() > 0)
            container.removeAllViews();
    }

    @Override
    public void loadAd() {
        loadUnifiedAd();
    }

    @Override
    public void onLoadError(int type, int value, String extra) {

    }

    @Override
    public void setAdSize(SjmSize size) {
        super.setAdSize(size);
    }

    @Override
    public void setCancelled(boolean cancelled) {
        super.setCancelled(cancelled);
        // The inherited isCancelled field is also set directly after the base call.
        isCancelled = cancelled;
    }

    @Override
    public void renderAd() {
        super.renderAd();
        Log.d("test", "showAd=111");
        // Needs nativeAd to have been set by a successful onAdLoaded; it is null before that. The
        // rendered view arrives later in onRenderSuccess or onRenderFail.
        nativeAd.render();//展示feed广告，调用该方法得到广告view
    }

    @Override
    public void parseConfig(JSONObject config) {
        super.parseConfig(config);
        try {
            // A missing "sharing" key gives 0.8. A non-numeric value is swallowed, leaving the
            // previous ratio.
            sharingRatio = Float.parseFloat(config.optString("sharing", "0.8"));
        } catch (Throwable ignored) {
        }
        try {
            // optInt returns 400 when "price" is absent or not numeric.
            price = config.optInt("price", 400);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getBidPrice() {
        // The fractional part is truncated. For example, price 400 at ratio 0.8 bids 320.
        return (int) (price * sharingRatio);
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public void release() {

    }

    //-------------------回调-------------------------------
    @Override
    public void onCancel() {

    }

    @Override
    public void onAdLoadedFail(AdError adError) {
        // Empties the container so a failed load leaves no stale ad on screen.
        clearContainer();
        super.onSjmAdError(new SjmAdError(adError.code, adError.message));
    }

    @Override
    public void onAdLoaded(List<GMNativeAd> ads) {

        // The previous ad is destroyed before the new result is examined, even when the new list
        // turns out to be empty.
        if(nativeAd != null) {
            nativeAd.destroy();
        }

        // The container is made visible and emptied before the result is checked, so an empty
        // result leaves a visible, empty container.
        if(container.getVisibility() != View.VISIBLE){
            container.setVisibility(View.VISIBLE);
        }
        if(container.getChildCount() > 0){
            container.removeAllViews();
        }

        if (ads == null || ads.isEmpty()) {
            // A null or empty list is reported as error 201 and nothing is rendered.
            super.onSjmAdError(new SjmAdError(201, "数据为空"));
            return;
        }
        nativeAd = ads.get(0);
        nativeAd.setNativeAdListener(this);
        // Dislike events come back through onSelected, onCancel and onRefuse on this adapter.
        nativeAd.setDislikeCallback(getActivity(), this);

        super.onSjmAdLoaded();
        // While paused, the load is still reported, but rendering waits for a later renderAd call.
        if(!isPaused) {
            this.renderAd();
        }
    }

    @Override
    public void onRenderSuccess(float viewWidth, float viewHeight) {
        clearContainer();
        View expressView = nativeAd.getExpressView();
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;
        // -1 / -2 mean the rendered view asks for match_parent / wrap_content
        if (viewWidth == -1.0F && viewHeight == -2.0F) {
            width = FrameLayout.LayoutParams.MATCH_PARENT;
            height = FrameLayout.LayoutParams.WRAP_CONTENT;
        } else if (viewWidth == -1.0F) {
            width = FrameLayout.LayoutParams.MATCH_PARENT;
            height = (int) (viewHeight * getActivity().getResources().getDisplayMetrics().density);
        } else {
            // The view is scaled to screen width with its aspect ratio kept. For example, a
            // 300x200 view on a 1080 px screen gets height 720.
            width = UIUtils.getScreenWidth(getActivity());
            height = (int) (width * viewHeight / viewWidth);
        }

        if (expressView != null) {
            // A View can have only one parent, so it is detached first; addView would throw
            // IllegalStateException otherwise.
            UIUtils.removeFromParent(expressView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            // Removes everything again right before adding, so the express view ends up as the
            // only child.
            container.removeAllViews();
            container.addView(expressView, layoutParams);
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        clearContainer();
        // A render failure goes to notifyRenderFail, not onSjmAdError.
        this.notifyRenderFail();
    }

    @Override
    public void onAdClick() {
        onSjmAdClicked();
    }

    @Override
    public void onAdShow() {
        onSjmAdShow();
    }
    @Override
    public void onSelected(int position, String value) {
        // Choosing a dislike option removes the ad and reports it to the base as closed.
        clearContainer();
        notifyAdClosed();
    }
    @Override
    public void onShow() {
    }
    @Override
    public void onRefuse() {

    }
}
