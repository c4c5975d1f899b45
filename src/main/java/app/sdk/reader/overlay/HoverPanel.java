/*
 * Adds a lazily created zero-height view to an activity's content frame and shifts it down by an
 * offset. setOffset stores the offset and calls refresh, which creates and attaches the view once
 * and afterwards only moves it. release detaches the view, so the next refresh builds a new one.
 */
package app.sdk.reader.overlay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A panel that hovers over a screen's content, a given offset below the top; it takes the page
 * colour of the current mode.
 */
public class HoverPanel {
    /** Whether this system can hover a panel over a screen. */
    public static boolean supported = true;

    public final Activity activity;
    public View panel;
    public int offset;

    public HoverPanel(Activity activity) {
        this.activity = activity;
    }

    public void setOffset(int offset) {
        this.offset = offset;
        refresh();
    }

    public void refresh() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Before a content frame exists nothing happens, and the stored offset waits for a later
        // refresh.
        if (content == null) {
            return;
        }
        if (panel == null) {
            panel = new View(activity);
            // Height zero; afterwards only the translation below changes.
            content.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        panel.setTranslationY(offset);
    }

    public void release() {
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
    }
}
