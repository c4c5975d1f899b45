// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// the view that holds a native ad the app lays out.
package com.velrilio.sdk.natives;

import android.content.Context;
import android.widget.FrameLayout;

public class WMNativeAdContainer extends FrameLayout {
    public WMNativeAdContainer(Context context) {
        super(context);
    }
}
