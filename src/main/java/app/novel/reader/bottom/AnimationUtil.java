/*
 * Static view helpers: clearing a view's animation, including a BrowserCore's webView; the folder
 * for downloaded packages; and hiding the soft keyboard. The view helpers do nothing for null.
 */
package app.novel.reader.bottom;

import android.view.View;

import novel.core.app.browser.light.web.core.BrowserCore;

/**
 * Stops running view animations; hides the keyboard.
 */
public class AnimationUtil {
    public static void cancelAnimation(BrowserCore core) {
        // A null core, or a core with a null webView, leaves nothing to cancel.
        if (core != null) {
            cancelViewAnimation(core.webView);
        }
    }

    public static void cancelViewAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /** The folder of the packages the ads' download buttons fetch. */
    public static String getDownloadDir() {
        // The path lies under the app's internal files directory and is not created here. It needs
        // AppContext's context to be set.
        return new java.io.File(app.novel.reader.base.context.AppContext.getContext().getFilesDir(), "novel/apk").getPath();
    }

    /** Hides the soft keyboard that the view has open. */
    public static void hideSoftInput(View view) {
        // Flag 0 hides the keyboard however it was shown.
        if (view != null) {
            ((android.view.inputmethod.InputMethodManager) view.getContext()
                    .getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
