/*
 * Callback that receives the new night mode state when that state changes.
 */
package app.nightmode;

import app.reader.ServiceBase;

public interface NightModeListener extends ServiceBase {
    void onNightModeChanged(boolean isNightMode);
}
