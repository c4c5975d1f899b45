/*
 * Shown, clicked and error events for one bound native ad.
 */
package com.torrino.sjmsdk.ad.natives;

import com.torrino.sjmsdk.ad.SjmAdError;

public interface SjmNativeAdEventListener {
    void onSjmAdShown();

    void onSjmAdClicked();

    void onSjmAdError(SjmAdError error);
}
