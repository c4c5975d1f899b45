/*
 * Shows the clock-in page as a bottom sheet. After the parent's setup it resizes the window to a
 * share of the screen height, and it swaps the callback of requestPage for a PopupLandingCallback.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.meltara.speech.listener.PopupLandingCallback;
import com.meltara.speech.request.VoiceApiRequest;

/** The clock-in landing page as a sheet over the host: the part windowHeightProportion of the screen, at its bottom. */
public class SpeechVoiceClockPopupWindowLandingActivity extends SpeechVoiceClockLandingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: with heightPixels 2400 and a proportion of 0 or less, the default 0.6 gives
        // 1440; the cast drops any fraction.
        params.height = (int) (getResources().getDisplayMetrics().heightPixels
                * (adDetail.windowHeightProportion > 0 ? adDetail.windowHeightProportion : 0.6f));
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    /**
     * The parent's onCreate calls this override, so even the first request uses the popup
     * callback.
     */
    @Override
    public void requestPage() {
        new VoiceApiRequest().fetchOverPageResult(adDetail.logId, new PopupLandingCallback(this));
    }
}
