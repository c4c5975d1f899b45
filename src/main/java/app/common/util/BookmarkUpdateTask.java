/*
 * Runnable for after the bookmark is toggled: it reports value to the statistics listener when one
 * was given, then refreshes the menu's bookmark icon.
 */
package app.common.util;

import com.baidu.searchbox.reader.view.MainMenuView;

import novel.sdk.core.model.event.ReaderTheme;
import novel.sdk.core.model.event.UbcEvent;

/** After a bookmark change: the statistics listener hears it ("1" added, "0" removed), the icon follows. */
public class BookmarkUpdateTask implements Runnable {
    public final MainMenuView menu;
    public final ReaderTheme listener;
    public final String value;

    public BookmarkUpdateTask(MainMenuView menu, ReaderTheme listener, String value) {
        this.menu = menu;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // The listener is optional; the icon is updated either way, so a missing listener never
        // leaves the icon stale.
        if (listener != null) {
            listener.onStatisticEvent(UbcEvent.EVENT_CLICK_BOOKMARK, value);
        }
        menu.updateMarkIcon();
    }
}
