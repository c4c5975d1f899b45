/*
 * Implemented by the hosting activity: it supplies itself, hears the browser's set-up and release,
 * and handles back presses and page closing.
 */
package app.novel.reader.ui.browser;

import android.app.Activity;

/** The screen that hosts the light browser. */
public interface BrowserHostCallback {
    Activity getHostActivity();

    void onHostReady();

    void onHostReleased();

    boolean handleBack();

    void closePage();

    /** Puts the page's JavaScript interface on the web view, once it is ready. */
    void addJavascriptBridge();
}
