/*
 * Base of the ad renderers: it keeps the ad item, the view that a subclass builds in render, and a
 * weak activity, and provides the shared click action. executeClickAction always reports
 * EVENT_CLICK first, then opens the item's url with a VIEW intent, but only while the activity is
 * alive and the url is non-empty.
 */
package com.torrino.sjmdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;

import java.lang.ref.WeakReference;

/**
 * Base of the renderers: builds the view of one ad item; a click reports and opens the landing
 * page.
 */
public abstract class SjmDspAdRender implements View.OnClickListener {
    protected SjmDspAdItemData adItemData;
    protected View adView;
    protected WeakReference<Activity> activity;

    public SjmDspAdRender(SjmDspAdItemData adItemData, WeakReference<Activity> activity) {
        this.adItemData = adItemData;
        this.activity = activity;
    }

    /**
     * Builds adView; getAdView returns null until this has run.
     */
    public abstract void render(Context context);

    public abstract void adStateChanged(String state);

    public Activity getActivity() {
        return activity.get();
    }

    public View getAdView() {
        return adView;
    }

    public void executeClickAction() {
        SjmDspReport.eventReport(adItemData, "EVENT_CLICK");
        Activity a = getActivity();
        if (a != null && !TextUtils.isEmpty(adItemData.url)) {
            try {
                // Any failure to start the activity, such as no app handling the url, is
                // swallowed; the click has already been reported.
                a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adItemData.url)));
            } catch (Exception e) {
            }
        }
    }
}
