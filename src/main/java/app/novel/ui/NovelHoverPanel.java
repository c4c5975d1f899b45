/*
 * A hover panel for the novel screens that adds nothing to HoverPanel beyond taking its activity.
 */
package app.novel.ui;

import android.app.Activity;

import app.sdk.reader.overlay.HoverPanel;

/** The novel screens' hover panel. */
public class NovelHoverPanel extends HoverPanel {
    public NovelHoverPanel(Activity activity) {
        super(activity);
    }
}
