/*
 * Wraps one loaded feed ad item together with the activity it belongs to. render() builds the ad's
 * view through a feed renderer, which receives the item, the activity, a weak reference back to
 * this ad and the current listener. getAdView() then returns the renderer's view.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;
import android.view.View;

import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspFeedAdRender;

import java.lang.ref.WeakReference;

public class SjmDspFeedAd {
    /**
     * Held weakly so that a kept ad does not keep a finished activity alive; get() returns null
     * once the activity is collected.
     */
    WeakReference<Activity> activity;
    SjmDspAdItemData item;
    SjmDspFeedAdListener listener;
    SjmDspFeedAdRender render;

    SjmDspFeedAd(Activity activity, SjmDspAdItemData item) {
        this.activity = new WeakReference<Activity>(activity);
        this.item = item;
    }

    public void setAdListener(SjmDspFeedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Call setAdListener first: the listener is handed to the renderer here, so a listener set
     * afterwards does not reach it.
     */
    public void render() {
        render = new SjmDspFeedAdRender(item, activity, new WeakReference<SjmDspFeedAd>(this), listener);
        render.render(activity.get());
    }

    public View getAdView() {
        // Null until render() has run.
        return render == null ? null : render.getAdView();
    }
}
