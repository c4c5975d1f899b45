/*
 * Passes activity, placement, listener and volumeOn straight to SjmRewardVideoAdAdapter; with no
 * overrides, its behaviour is wholly that parent's.
 */
package com.torrino.sjmsdk.adSdk.yx;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;

/** The yx network's SDK is not in this build: a load reports it unavailable. */
public class YxRewardVideoAdAdapter extends SjmRewardVideoAdAdapter {
    public YxRewardVideoAdAdapter(Activity activity, String posId, SjmRewardVideoAdListener listener, boolean volumeOn) {
        super(activity, posId, listener, volumeOn);
    }
}
