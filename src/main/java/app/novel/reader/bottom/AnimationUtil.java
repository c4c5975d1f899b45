package app.novel.reader.bottom;

import android.view.View;

import novel.core.app.browser.light.web.core.BrowserCore;

/**
 * Stops running view animations.
 */
public class AnimationUtil {
    public static void cancelAnimation(BrowserCore core) {
        if (core != null) {
            cancelViewAnimation(core.webView);
        }
    }

    public static void cancelViewAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }
}
