/*
 * Passes its constructor arguments to SjmRewardVideoAdAdapter and overrides nothing, so every
 * behavior, including loading, comes from that base class.
 */
package com.torrino.sjmsdk.adSdk.baidu;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;

/** The BD network's SDK is not in this build: a load reports it unavailable. */
public class BdRewardVideoAdAdapter extends SjmRewardVideoAdAdapter {
    public BdRewardVideoAdAdapter(Activity activity, String posId, SjmRewardVideoAdListener listener, boolean volumeOn) {
        super(activity, posId, listener, volumeOn);
    }
}
