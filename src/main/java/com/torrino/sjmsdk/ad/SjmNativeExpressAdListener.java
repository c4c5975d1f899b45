/*
 * Adds a close callback to the shared ad events, for native express ads.
 */
package com.torrino.sjmsdk.ad;

public interface SjmNativeExpressAdListener extends SjmAdListener {
    void onSjmAdClosed();
}
