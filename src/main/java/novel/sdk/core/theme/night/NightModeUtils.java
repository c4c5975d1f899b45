/*
 * Keeps the mode in a static flag and forwards only real changes to NightModeRegistry.
 */
package novel.sdk.core.theme.night;

import novel.sdk.core.registry.NightModeRegistry;

/**
 * The novel SDK's night-mode switch.
 */
public class NightModeUtils {
    public static boolean nightMode;

    public static boolean isNightMode() {
        return nightMode;
    }

    /**
     * Stores the mode and tells the registered screens when it changes.
     */
    public static void setNightMode(boolean isNightMode) {
        // Setting the current mode again returns here, so listeners hear each change only once.
        if (nightMode == isNightMode) {
            return;
        }
        nightMode = isNightMode;
        NightModeRegistry.getInstance().dispatch(isNightMode);
    }
}
