/*
 * Forwards activity, placement, listener and the volumeOn flag unchanged to
 * SjmRewardVideoAdAdapter and overrides nothing, so every load and show behaviour is that
 * parent's.
 */
package com.torrino.sjmsdk.adSdk.ttt;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;

/** The TT network's SDK is not in this build: a load reports it unavailable. */
public class TtRewardVideoAdAdapter extends SjmRewardVideoAdAdapter {
    public TtRewardVideoAdAdapter(Activity activity, String posId, SjmRewardVideoAdListener listener, boolean volumeOn) {
        super(activity, posId, listener, volumeOn);
    }
}
