/*
 * Holds one shared, volatile instance reference, and isShowing reports whether it is non-null;
 * callers set and clear it, and volatile makes each change seen across threads.
 */
package app.reader.page.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * The list screen that shows the interstitial ad among its items; instance is set while it is
 * showing and cleared when it closes.
 */
public class InterstitialAdHost {
    public static volatile InterstitialAdHost instance;
    public ViewGroup listView;
    public View adView;

    public static InterstitialAdHost getInstance() {
        return instance;
    }

    public static boolean isShowing() {
        return instance != null;
    }
}
