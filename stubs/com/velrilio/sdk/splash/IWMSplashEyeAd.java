// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// the small view a splash may leave behind when it closes.
package com.velrilio.sdk.splash;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public interface IWMSplashEyeAd {
    void show(Context context, Rect windowRect, WMSplashEyeAdListener listener);

    void onFinished();

    int[] getSuggestedSize(Context context);

    View getSplashView();

    void destroy();
}
