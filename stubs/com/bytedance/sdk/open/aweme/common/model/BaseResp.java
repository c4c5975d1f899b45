// Stand-in for the Douyin open SDK (a sign-in service, not served): an answer of the Douyin app,
// carried to the caller's entry activity as intent extras.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String EXTRA_TYPE = "douyin_open.type";
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public void fromBundle(Bundle bundle) {
        errorCode = bundle.getInt("douyin_open.errorCode");
        errorMsg = bundle.getString("douyin_open.errorMsg");
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(EXTRA_TYPE, getType());
        bundle.putInt("douyin_open.errorCode", errorCode);
        bundle.putString("douyin_open.errorMsg", errorMsg);
    }
}
