/*
 * Answers the networks' questions about the device, and every answer is a refusal. One eager
 * provider is shared by all callers. Each permission check returns false, each single id or
 * location returns null, and each list returns an immutable empty list. A caller must treat null
 * as "not given" and must not add to the lists, since that throws UnsupportedOperationException.
 */
package com.torrino.sjmsdk.utils;

import android.location.Location;

import java.util.Collections;
import java.util.List;

/** What the app lets the networks read of the device. By default: nothing. */
public class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();
    /**
     * Made once with the manager, so every caller gets the same provider.
     */
    private final PrivacyInfoProvider provider = new PrivacyInfoProvider();

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public PrivacyInfoProvider getPrivacyProvider() {
        return provider;
    }

    public static class PrivacyInfoProvider {
        public boolean canUseDeviceId() {
            return false;
        }

        public boolean canUseLocation() {
            return false;
        }

        public boolean canUsePhoneState() {
            return false;
        }

        public boolean canUseWifi() {
            return false;
        }

        public boolean canUseWriteExternal() {
            return false;
        }

        public String getAndroidId() {
            return null;
        }

        /**
         * Empty rather than null, so a caller can loop over it without a check.
         */
        public List<String> getAppList() {
            return Collections.emptyList();
        }

        public String getImei() {
            return null;
        }

        public List<String> getImeis() {
            return Collections.emptyList();
        }

        public Location getLocation() {
            return null;
        }

        public String getMacAddress() {
            return null;
        }

        public String getOaid() {
            return null;
        }
    }
}
