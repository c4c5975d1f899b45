// Stand-in for the GroMore mediation ad SDK (an ad service, not served): the answer of an ad's
// close ("dislike") control.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();

    void onShow();
}
