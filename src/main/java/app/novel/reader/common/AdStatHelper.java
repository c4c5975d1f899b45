package app.novel.reader.common;

import android.provider.Settings;

import app.novel.reader.base.context.AppContext;

/**
 * Device facts used in place of a user id.
 */
public class AdStatHelper {
    public static String getDeviceId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
