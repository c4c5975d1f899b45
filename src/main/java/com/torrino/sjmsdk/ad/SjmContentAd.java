/*
 * Wraps ContentAdApi and keeps the activity, so that the one-argument showAd can find a fragment
 * manager on its own.
 */
package com.torrino.sjmsdk.ad;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torrino.sjmsdk.adapter.ContentAdApi;

/** A content feed page for an ad id, shown in a fragment at the anchor view. */
public class SjmContentAd {
    private final Activity activity;
    private final ContentAdApi ad;

    public SjmContentAd(Activity activity, SjmContentAdListener listener, String adId) {
        this.activity = activity;
        ad = new ContentAdApi(activity, listener, adId);
    }

    public void showAd(int anchor) {
        // The activity is cast to FragmentActivity, so a plain Activity throws ClassCastException
        // here. Such hosts must use the overload that takes a FragmentManager.
        showAd(anchor, ((FragmentActivity) activity).getSupportFragmentManager());
    }

    public void showAd(int anchor, FragmentManager fragmentManager) {
        ad.showInFragment(anchor, fragmentManager);
    }
}
