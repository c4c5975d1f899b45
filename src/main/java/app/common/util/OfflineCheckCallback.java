/*
 * Receives the offline check for bookInfo: false resets the menu's offline button, and true leaves
 * the menu unchanged.
 */
package app.common.util;

import com.baidu.searchbox.reader.view.MainMenuView;

import app.novel.reader.core.BookInfo;

/** The book's offline state: a book not yet read offline gets the offline button back. */
public class OfflineCheckCallback {
    public final MainMenuView menu;
    public final BookInfo bookInfo;

    public OfflineCheckCallback(MainMenuView menu, BookInfo bookInfo) {
        this.menu = menu;
        this.bookInfo = bookInfo;
    }

    public void onResult(boolean offline) {
        if (!offline) {
            menu.resetOfflineButton();
        }
    }
}
