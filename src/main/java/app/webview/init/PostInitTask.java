/*
 * Runnable that logs CuidManager's initialized and cuidCookieSet fields under the BlinkInitHelper
 * tag.
 */
package app.webview.init;

import android.util.Log;

/**
 * Debug trace of CuidManager's web kit start, run on the main thread once it has finished.
 */
public class PostInitTask implements Runnable {
    public final CuidManager manager;

    public PostInitTask(CuidManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The fields are read when the task runs, not when it is built.
        Log.d("BlinkInitHelper", "post init: initialized=" + manager.initialized + " cuidCookieSet=" + manager.cuidCookieSet);
    }
}
