/*
 * setAdView ignores the container and reports an error through notifyError. notifyError calls the
 * listener with no null check, so with a null listener the first setAdView throws
 * NullPointerException.
 */
package com.torrino.sjmsdk.adcore;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNovelContentAdListener;

/** A novel content page of one network, shown in a container; a network not in this build fails. */
public abstract class NovelContentAdapter {
    protected final Activity activity;
    protected final SjmNovelContentAdListener listener;
    protected final String posId;

    public NovelContentAdapter(Activity activity, SjmNovelContentAdListener listener, String posId) {
        this.activity = activity;
        this.listener = listener;
        this.posId = posId;
    }

    /**
     * Same code 999005 as BaseExpressContentAd.load, with the runtime class's simple name leading
     * the message.
     */
    public void setAdView(ViewGroup container) {
        notifyError(new SjmAdError(999005, getClass().getSimpleName() + " 平台不可用"));
    }

    /**
     * Subclasses report their own failures through here.
     */
    public void notifyError(SjmAdError error) {
        listener.onSjmAdError(error);
    }
}
