/*
 * Pairs a layout id with an optional view; the id is fixed, and the view may be set later or stay
 * null.
 */
package app.sdk.reader.view;

import android.view.View;

/** A menu item's view: its layout and the view made from it, if any. */
public class StatusViewInfo {
    public final int layoutResId;
    public View view;

    public StatusViewInfo(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public StatusViewInfo(int layoutResId, View view) {
        this.layoutResId = layoutResId;
        this.view = view;
    }
}
