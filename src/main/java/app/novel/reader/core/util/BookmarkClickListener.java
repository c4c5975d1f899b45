/*
 * Commits a bookmark change, then refreshes both the more menu's item and the main menu's mark
 * icon.
 */
package app.novel.reader.core.util;

import android.view.View;

import com.baidu.searchbox.reader.view.ReaderMarkMoreView;

import app.reader.sdk.ad.session.AdSession;

/** The more menu's bookmark item: adds a bookmark at the current page or removes it. */
public class BookmarkClickListener implements View.OnClickListener {
    public final ReaderMarkMoreView menu;

    public BookmarkClickListener(ReaderMarkMoreView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Without a session no change is made, yet both refreshes still run; refreshing after the
        // commit lets them show its result.
        if (AdSession.session != null) {
            AdSession.session.commitBookmarkChange();
        }
        menu.updateBookmarkItem();
        if (menu.mainMenuView != null) {
            menu.mainMenuView.updateMarkIcon();
        }
    }
}
