/*
 * Error-only callback; it declares no other event.
 */
package com.torrino.sjmsdk.ad.natives;

import com.torrino.sjmsdk.ad.SjmAdError;

public interface SjmNativeMoiveAdListener {
    void onSjmAdError(SjmAdError error);
}
