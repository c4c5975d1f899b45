/*
 * Stores activity, listener and placement once, as finals. load() reports error 999005, and
 * getFragment returns null, so there is never a fragment to attach; subclasses change the outcome
 * by overriding these methods.
 */
package com.torrino.sjmsdk.adcore;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmExpressContentAdListener;

/** An express content page of one network, given as a fragment; a network not in this build fails. */
public abstract class BaseExpressContentAd {
    protected final Activity activity;
    protected final SjmExpressContentAdListener listener;
    protected final String posId;

    public BaseExpressContentAd(Activity activity, SjmExpressContentAdListener listener, String posId) {
        this.activity = activity;
        this.listener = listener;
        this.posId = posId;
    }

    public void load() {
        // getClass() yields the runtime subclass, so for a subclass named XContentAd the message
        // begins with XContentAd followed by a fixed suffix.
        reportError(new SjmAdError(999005, getClass().getSimpleName() + " 平台不可用"));
    }

    /**
     * Always null here; a caller must check before adding it to a layout.
     */
    public Fragment getFragment() {
        return null;
    }

    /**
     * Ignores the state entirely.
     */
    public void onAdStateChanged(int state) {
    }

    /**
     * With a null listener the error is dropped without any log.
     */
    public void reportError(SjmAdError error) {
        if (listener != null) {
            listener.onSjmAdError(error);
        }
    }
}
