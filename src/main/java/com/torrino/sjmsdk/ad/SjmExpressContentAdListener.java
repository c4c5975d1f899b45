/*
 * Error-only callback, the base that content ad listeners extend.
 */
package com.torrino.sjmsdk.ad;

public interface SjmExpressContentAdListener {
    void onSjmAdError(SjmAdError error);
}
