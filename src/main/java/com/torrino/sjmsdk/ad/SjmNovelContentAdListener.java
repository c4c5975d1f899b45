/*
 * Show, click and error events, plus a reading time given as a long.
 */
package com.torrino.sjmsdk.ad;

public interface SjmNovelContentAdListener {
    void onSjmAdShow();

    void onSjmAdClicked();

    void onSjmAdError(SjmAdError error);

    void onSjmNovelReadTime(long time);
}
