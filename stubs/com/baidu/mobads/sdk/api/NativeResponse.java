// Stand-in for the Baidu Mobads ad SDK (an ad service, not served): a native ad's data and its
// callbacks.
package com.baidu.mobads.sdk.api;

public interface NativeResponse {
    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    interface AdPrivacyListener {
        void onADPrivacyClick();

        void onADPermissionShow();

        void onADPermissionClose();
    }
}
