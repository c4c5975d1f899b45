/*
 * Receives a whole list of loaded native express ads at once, or an error.
 */
package com.torrino.sjmsdk.ad;

import java.util.List;

public interface SjmNativeExpressAdListListener {
    void onSjmNativeExpressAd(List<SjmNativeAd> ads);

    void onSjmAdError(SjmAdError error);
}
