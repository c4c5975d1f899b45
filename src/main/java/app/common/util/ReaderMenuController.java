/*
 * Counts how many times a menu is shown and refreshes the owner's bookmark state each time, so the
 * mark the menu shows matches the current page.
 */
package app.common.util;

import com.baidu.searchbox.reader.view.BMenuView;

/** Hears a reader menu coming up, for the reader's controller (owner). */
public class ReaderMenuController implements BMenuView.StateChangeListener {
    public final MenuViewController owner;
    public int shownCount;

    public ReaderMenuController(MenuViewController owner) {
        this.owner = owner;
    }

    public void notifyMenuShown() {
        shownCount++;
        owner.refresh();
    }
}
