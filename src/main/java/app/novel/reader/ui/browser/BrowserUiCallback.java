/*
 * Implemented by the screen; the browser reports bar changes to it and asks it about bar,
 * full-screen and slide state.
 */
package app.novel.reader.ui.browser;

import android.widget.LinearLayout;

/** The light browser's bars: whether they show, and the screen's bottom bar. */
public interface BrowserUiCallback {
    void onBarShown();

    void onBarHidden();

    void onBarReset();

    void onBarUpdated();

    boolean isBarHidden();

    boolean isFullScreen();

    LinearLayout getBottomBar();

    boolean isSlideEnabled();
}
