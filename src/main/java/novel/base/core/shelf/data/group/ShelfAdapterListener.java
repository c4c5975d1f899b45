/*
 * Forwards a shelf row's download clicks to the group screen, passing each gid unchanged.
 */
package novel.base.core.shelf.data.group;

import novel.base.core.app.listener.ItemEventListener;
import novel.shelf.callback.ShelfListener;

/**
 * The shelf adapter's listener of a group's list: passes a row's download clicks to the screen.
 */
public class ShelfAdapterListener implements ShelfListener, ItemEventListener {
    public final ItemEventListener screen;

    public ShelfAdapterListener(ItemEventListener screen) {
        // The screen is held for the listener's whole life and never cleared.
        this.screen = screen;
    }

    @Override
    public void onDownloadClick(long gid) {
        screen.onDownloadClick(gid);
    }

    @Override
    public void onCancelDownload(long gid) {
        screen.onCancelDownload(gid);
    }
}
