// Stand-in for the device OAID (advertising id) library the voice-read SDK bundles. The id comes
// from the phone maker's service; no such service runs here, so every request answers an error.
package com.meltara.speech.voicereadsdk.oaid.impl;

import android.content.Context;
import android.os.Build;

import com.meltara.speech.voicereadsdk.oaid.IGetter;

public class OAIDFactory {
    /**
     * Context is ignored here; the library uses it to reach the id service.
     */
    public static OAIDFactory create(Context context) {
        return new OAIDFactory();
    }

    public void doGet(IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID service from " + Build.MANUFACTURER));
    }
}
