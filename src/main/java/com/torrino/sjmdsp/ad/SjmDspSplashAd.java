/*
 * Loads one splash item under a time limit: loadAd posts a time-out on the main looper and sends
 * the request, and whichever comes first, answer or time-out, wins. Once timedOut is set, a late
 * answer or error is ignored; an answer that arrives in time removes the pending time-out. If a
 * container was given through loadAdAndShow or showAd before the answer, the ad is shown as soon
 * as it is rendered; otherwise showAd shows it later.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspSplashAdRender;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Splash ad: an answer later than fetchDelay seconds is dropped and reported as a time-out.
 */
public class SjmDspSplashAd extends SjmDspAd {
    SjmDspSplashAdListener listener;
    int fetchDelay;
    ViewGroup container;
    SjmDspSplashAdRender render;
    /**
     * Set only by the time-out runnable and cleared by loadAd.
     */
    boolean timedOut;
    /**
     * Bound to the main looper, so the time-out runs on the UI thread whichever thread calls
     * loadAd.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable timeOut = new Runnable() {
        public void run() {
            timedOut = true;
            listener.onSplashAdTimeOut();
        }
    };

    public SjmDspSplashAd(Activity activity, SjmDspSplashAdListener listener, String sjmAdId, String adId, int fetchDelay, int loadType) {
        super(activity, sjmAdId, adId, "splash");
        this.listener = listener;
        this.fetchDelay = fetchDelay;
        // Sent as text with every request this ad makes.
        params.put("load_type", "" + loadType);
    }

    public void loadAd() {
        render = null;
        timedOut = false;
        // A fetchDelay of 0 or less sets no limit. Example: a value of 3 posts the time-out 3000
        // ms after the request starts.
        if (fetchDelay > 0) {
            // If loadAd is called again before an answer, another time-out is posted;
            // removeCallbacks removes every pending posting of this runnable, so one answer clears
            // both.
            handler.postDelayed(timeOut, fetchDelay * 1000L);
        }
        requestAd(1);
    }

    public void loadAdAndShow(ViewGroup container) {
        this.container = container;
        loadAd();
    }

    public void showAd(ViewGroup container) {
        this.container = container;
        // Before the ad is rendered, this only stores the container, and onAdItems later shows the
        // ad into it.
        if (render != null) {
            render.show(container);
        }
    }

    @Override
    protected void onAdItems(List<SjmDspAdItemData> items) {
        // The time-out was already reported, so a late ad is dropped without rendering.
        if (timedOut) return;
        handler.removeCallbacks(timeOut);
        render = new SjmDspSplashAdRender(items.get(0), new WeakReference<Activity>(getActivity()), listener);
        render.render(getActivity());
        listener.onSplashAdLoaded();
        // The container may also be one left over from an earlier showAd call.
        if (container != null) {
            render.show(container);
        }
    }

    @Override
    protected void onAdError(SjmDspAdError error) {
        if (timedOut) return;
        handler.removeCallbacks(timeOut);
        listener.onSplashAdError(error);
    }
}
