/*
 * Static helpers built on the app context and ReaderSettings. They cover a connectivity check,
 * server addresses derived from ReaderSettings.serverHost, and an activity start that reports
 * failure instead of throwing.
 */
package novel.task.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.novel.reader.base.context.AppContext;
import novel.sdk.core.common.ReaderSettings;

/**
 * Network state of the device and the novel server's page addresses.
 */
public class NetworkUtils {
    public static boolean isNetworkConnected() {
        // getSystemService may return null, so a missing manager counts as offline.
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns false when there is no active network or the active network is not connected.
        return info != null && info.isConnected();
    }

    /** Base address of the novel server's web pages (ReaderSettings.serverHost). */
    public static String getBaseUrl() {
        return ReaderSettings.serverHost;
    }

    /** Base address of the union (partner) pages: the same server. */
    public static String getUnionBaseUrl() {
        return getBaseUrl();
    }

    public static String getRecommendUrl() {
        // Appends "/recommend" to the base address: a base of X gives X/recommend.
        return String.format("%s/recommend", getBaseUrl());
    }

    /** Starts the screen; false when no screen takes the intent. */
    public static boolean startActivitySafely(Context context, android.content.Intent intent) {
        try {
            // A context that is not an Activity has no task to start into, so NEW_TASK is added;
            // the flag is set on the caller's own intent.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }
}
