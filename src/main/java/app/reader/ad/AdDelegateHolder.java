/*
 * Adds the user's uid and the device's cuid as query parameters to a url before a novel page opens
 * it.
 */
package app.reader.ad;

import android.net.Uri;

import app.novel.reader.common.AdStatHelper;
import novel.core.app.config.AppConfig;

/**
 * Novel pages opened in a browser get the SDK's common parameters, as its server requests do.
 */
public class AdDelegateHolder {
    /**
     * The url with uid and cuid query parameters added.
     */
    public static String processUrl(String url) {
        // appendQueryParameter encodes each value and adds it after any existing query. Parameters
        // already in the url are kept rather than replaced.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("uid", AppConfig.getUid())
                .appendQueryParameter("cuid", AdStatHelper.getDeviceId())
                .build().toString();
    }
}
