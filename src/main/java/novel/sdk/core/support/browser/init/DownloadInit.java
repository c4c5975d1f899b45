/*
 * Sets the shared application context only when none is set yet, so an earlier value is never
 * overwritten and repeat calls do nothing.
 */
package novel.sdk.core.support.browser.init;

import android.content.Context;

import app.novel.reader.base.context.AppContext;

/**
 * Readies the SDK's downloads (chapter files, the download list) on the app's context, also when
 * a story-download broadcast comes before the SDK's start.
 */
public class DownloadInit {
    public static void init(Context context) {
        if (AppContext.context == null) {
            AppContext.context = context.getApplicationContext();
        }
    }
}
