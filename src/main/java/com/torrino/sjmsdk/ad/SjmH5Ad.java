/*
 * Constructing this creates the H5Ad with the user, listener and ad id. The class has no other
 * method, so construction is its whole use.
 */
package com.torrino.sjmsdk.ad;

import android.app.Activity;

import com.torrino.sjmsdk.SjmH5ContentListener;
import com.torrino.sjmsdk.SjmUser;
import com.torrino.sjmsdk.adapter.H5Ad;

/** An H5 game for an ad id, opened at once for the user. */
public class SjmH5Ad {
    private final H5Ad ad;

    public SjmH5Ad(Activity activity, SjmUser user, SjmH5ContentListener listener, String adId) {
        ad = new H5Ad(activity, user, listener, adId);
    }
}
