/*
 * A static holder of the SDK's application Context, a debug flag and one shared AppEnvHolder. When
 * ensureInitialized finds the context null, it asks SdkSession to fill it.
 */
package app.novel.reader.base.context;

import android.content.Context;

import app.core.reader.base.env.AppEnvHolder;

/**
 * The novel SDK's application context, set once when the SDK starts, and its debug switch.
 */
public class AppContext {
    /**
     * Null until set. getContext, get and showInstallTip read it directly without calling
     * ensureInitialized.
     */
    public static Context context;
    public static boolean debug;
    public static final AppEnvHolder envHolder = new AppEnvHolder();

    /** Makes sure the context is set: the host's Application, once its context service is registered. */
    public static void ensureInitialized() {
        if (context == null) {
            app.novel.reader.sdk.session.state.SdkSession.getInstance().check();
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns the same value as getContext.
     */
    public static Context get() {
        return context;
    }

    /** The app's package is downloaded: the user is asked to install it. */
    public static void showInstallTip() {
        // Relies on the static context being set first.
        android.widget.Toast.makeText(context, com.example.novelaarmerge.R.string.novel_download_install_tip, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static AppEnvHolder getEnvHolder() {
        return envHolder;
    }
}
