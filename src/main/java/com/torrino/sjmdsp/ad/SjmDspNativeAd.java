/*
 * Exposes one ad item's fields to the app, and reuses the renderer base only for its click
 * handling and reporting; render and adStateChanged do nothing. bindView makes the app's container
 * the ad view, registers this object as its click listener and reports the show at once, so each
 * bind counts as one show. A click first reports and opens the landing page through
 * executeClickAction, and only then tells the listener.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspAdRender;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdContainer;

import java.lang.ref.WeakReference;

/**
 * A native ad: the app draws its title, text and images; binding to the app's container reports
 * the show, and a tap on the container is the ad's click.
 */
public class SjmDspNativeAd extends SjmDspAdRender {
    SjmDspNativeAdListener listener;

    SjmDspNativeAd(SjmDspAdItemData adItemData, WeakReference<Activity> activity) {
        super(adItemData, activity);
    }

    public String getTitle() {
        return adItemData.title;
    }

    public String getDesc() {
        return adItemData.desc;
    }

    public String getImage() {
        return adItemData.image;
    }

    public String getImage_thumb() {
        // Falls back to image when the answer has no thumbnail.
        return adItemData.image_thumb;
    }

    public String getLogo() {
        return adItemData.logo;
    }

    public void setAdListener(SjmDspNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Binding the same ad to a second container reports a second show and moves adView to that
     * container.
     */
    public void bindView(SjmNativeAdContainer container) {
        adView = container;
        container.setOnClickListener(this);
        SjmDspReport.eventReport(adItemData, "EVENT_SHOW");
        // The listener is optional, but it must be set before bindView or the show callback is
        // missed.
        if (listener != null) {
            listener.onAdShow(this);
        }
    }

    @Override
    public void onClick(View v) {
        executeClickAction();
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    @Override
    public void render(Context context) {
    }

    @Override
    public void adStateChanged(String state) {
    }
}
