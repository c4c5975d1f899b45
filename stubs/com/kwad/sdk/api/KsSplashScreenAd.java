// Stand-in for the Kuaishou ad SDK (an ad service, not served): a splash ad, here only its
// callbacks and the small window's show.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Rect;

public interface KsSplashScreenAd {
    boolean showSplashMiniWindowIfNeeded(Context context, SplashScreenAdInteractionListener listener, Rect rect);

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
