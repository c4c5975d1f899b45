/*
 * Adds a close callback to the shared ad events, for banners.
 */
package com.torrino.sjmsdk.ad;

public interface SjmBannerAdListener extends SjmAdListener {
    void onSjmAdClosed();
}
