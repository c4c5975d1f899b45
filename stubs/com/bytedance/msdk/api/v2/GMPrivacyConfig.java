// Stand-in for the GroMore mediation ad SDK (an ad service, not served): what the app lets the SDK
// read.
package com.bytedance.msdk.api.v2;

import android.location.Location;

import java.util.List;

public interface GMPrivacyConfig {
    boolean isAdult();

    boolean isCanUseLocation();

    Location getLocation();

    GMLocation getTTLocation();

    boolean isCanUsePhoneState();

    String getDevImei();

    List<String> getDevImeis();

    boolean isCanUseWifiState();

    boolean isCanUseMacAddress();

    String getMacAddress();

    boolean isCanUseWriteExternal();

    boolean isCanUseOaid();

    String getDevOaid();

    boolean isCanUseAndroidId();

    String getAndroidId();

    List<String> getAppList();
}
