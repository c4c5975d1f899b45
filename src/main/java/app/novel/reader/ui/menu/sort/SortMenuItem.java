/*
 * Holds the sort button, fixed at construction, and has no behaviour.
 */
package app.novel.reader.ui.menu.sort;

import android.widget.TextView;

/** The catalogue's sort button (chapters in order or reversed). */
public class SortMenuItem {
    public final TextView sortButton;

    public SortMenuItem(TextView sortButton) {
        this.sortButton = sortButton;
    }
}
