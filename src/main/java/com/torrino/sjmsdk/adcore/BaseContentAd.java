package com.torrino.sjmsdk.adcore;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmContentAdListener;

/** A content feed page of one network, shown as a fragment; a network not in this build fails. */
public abstract class BaseContentAd {
    protected final Activity activity;
    protected final SjmContentAdListener listener;
    protected final String posId;

    public BaseContentAd(Activity activity, SjmContentAdListener listener, String posId) {
        this.activity = activity;
        this.listener = listener;
        this.posId = posId;
    }

    public void load() {
        reportError(new SjmAdError(999005, getClass().getSimpleName() + " 平台不可用"));
    }

    public void showInFragment(int anchor, FragmentManager fragmentManager) {
        load();
    }

    public Fragment getFragment() {
        return null;
    }

    public void onAdStateChanged(int state) {
    }

    public void reportError(SjmAdError error) {
        if (listener != null) {
            listener.onSjmAdError(error);
        }
    }
}
