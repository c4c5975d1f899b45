// Stand-in for the Kuaishou ad SDK (an ad service, not served): its start. Once started with an
// app id it gives the loader of its content page and native video ads; before that it gives none.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static KsLoadManager loadManager;

    private KsAdSDK() {
    }

    public static synchronized boolean init(Context context, String appId) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        if (loadManager == null) {
            loadManager = new KsLoadManager();
        }
        return true;
    }

    public static synchronized KsLoadManager getLoadManager() {
        return loadManager;
    }
}
