// Stand-in for the GroMore mediation ad SDK (an ad service, not served): the SDK's start; the
// placeholder ads need no settings.
package com.bytedance.msdk.api.v2;

import android.content.Context;

public class GMMediationAdSdk {
    /**
     * Empty here; the real SDK sets itself up from the config.
     */
    public static void initialize(Context context, GMAdConfig adConfig) {
    }
}
