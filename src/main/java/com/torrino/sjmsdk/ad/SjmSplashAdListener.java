/*
 * Splash events beyond the shared ones: dismissed, countdown over, and load timed out.
 */
package com.torrino.sjmsdk.ad;

public interface SjmSplashAdListener extends SjmAdListener {
    void onSjmAdDismissed();

    void onSjmAdTickOver();

    void onSjmAdLoadTimeOut();
}
