/*
 * Only a constructor: all four arguments, including volumeOn, go to SjmRewardVideoAdAdapter as
 * received, and the class defines no method of its own that changes how loading behaves.
 */
package com.torrino.sjmsdk.adSdk.yky;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;

/** The yky network's SDK is not in this build: a load reports it unavailable. */
public class YkyRewardVideoAdAdapter extends SjmRewardVideoAdAdapter {
    public YkyRewardVideoAdAdapter(Activity activity, String posId, SjmRewardVideoAdListener listener, boolean volumeOn) {
        super(activity, posId, listener, volumeOn);
    }
}
