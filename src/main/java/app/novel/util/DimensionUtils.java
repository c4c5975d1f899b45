/*
 * Converts and reads screen sizes in pixels, always from the resources of the SDK's application
 * context, so callers need no Context of their own.
 */
package app.novel.util;

import android.content.res.Resources;

import app.novel.reader.base.context.AppContext;

/**
 * Sizes in pixels on the SDK's application context.
 */
public class DimensionUtils {
    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5, which rounds
        // to 28.
        return Math.round(dp * AppContext.getContext().getResources().getDisplayMetrics().density);
    }

    public static int getDisplayWidth() {
        return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The system's status_bar_height, 0 when the system has none.
     */
    public static int getStatusBarHeight() {
        Resources resources = AppContext.getContext().getResources();
        // getIdentifier returns 0 when no such resource exists, which the check below turns into a
        // height of 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The top margin of a page under the novel home's tab bar. */
    public static int getDefaultTopMargin() {
        return AppContext.getContext().getResources().getDimensionPixelOffset(com.example.novelaarmerge.R.dimen.novel_home_tab_height);
    }
}
