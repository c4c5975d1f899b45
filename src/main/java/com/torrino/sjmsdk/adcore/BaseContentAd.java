/*
 * Narrows the listener to SjmContentAdListener and adds showInFragment, which ignores both the
 * anchor id and the FragmentManager and just calls load(), so callers get the inherited error
 * report.
 */
package com.torrino.sjmsdk.adcore;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.torrino.sjmsdk.ad.SjmContentAdListener;

/** A content feed page of one network, shown as a fragment; a network not in this build fails. */
public abstract class BaseContentAd extends BaseExpressContentAd {

    public BaseContentAd(Activity activity, SjmContentAdListener listener, String posId) {
        super(activity, listener, posId);
    }

    /**
     * Nothing is placed in the fragment manager; the call ends in the same error that load()
     * reports.
     */
    public void showInFragment(int anchor, FragmentManager fragmentManager) {
        load();
    }
}
