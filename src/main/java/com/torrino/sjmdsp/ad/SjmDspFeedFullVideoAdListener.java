/*
 * Callbacks for a full-video feed ad; render success carries the view with its width and height.
 */
package com.torrino.sjmdsp.ad;

import android.view.View;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

public interface SjmDspFeedFullVideoAdListener {
    void onAdShow(View view);
    void onAdClicked(View view, int adType);
    void onRenderSuccess(View view, float width, float height);
    void onRenderFail(View view, SjmDspAdError error);
}
