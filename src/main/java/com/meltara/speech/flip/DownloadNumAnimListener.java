/*
 * Updates the V2 counter text when the shrink animation ends, so the number changes while
 * downloadNumText is scaled to zero. It reads lastShownDownloadNum, so 37 is written as "x37 ".
 */
package com.meltara.speech.flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class DownloadNumAnimListener extends AnimatorListenerAdapter {

    public final DownloadLivePageV2 page;

    public DownloadNumAnimListener(DownloadLivePageV2 page) {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        page.downloadNumText.setText("x" + page.lastShownDownloadNum + " ");
    }
}
