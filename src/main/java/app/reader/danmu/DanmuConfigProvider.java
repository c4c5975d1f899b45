/*
 * Works on one private preferences file, fetched anew on each call. The key "hint" holds the danmu
 * input's hint, and any other key present is a book's gid written as a string, marking a setting
 * still to apply. isValidItem tests for a shelf item's key and apply removes a book's key. The
 * shelf helpers check for, or add, the book's row through BookInfoManager.
 */
package app.reader.danmu;

import android.content.Context;
import android.content.SharedPreferences;

import app.novel.reader.base.context.AppContext;
import app.download.db.BookInfoManager;
import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.core.model.BookInfo;
import novel.shelf.model.BookItem;
import novel.app.sdk.business.config.danmu.model.DanmuConfig;

/**
 * The danmu input's settings, and danmu (comment overlay) settings still to be applied to shelf books, kept by gid in the
 * "novel_danmu_config" preferences.
 */
public class DanmuConfigProvider {
    /** The danmu input's settings: its hint, as the reader's data gave it ("hint" of the preferences). */
    public static DanmuConfig getConfig() {
        String hint = prefs().getString("hint", null);
        // A missing hint gives null, not a config with an empty hint.
        return hint == null ? null : new DanmuConfig(hint);
    }

    public static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("novel_danmu_config", Context.MODE_PRIVATE);
    }

    /**
     * Whether the book has a danmu setting waiting to be applied.
     */
    public static boolean isValidItem(BookItem item) {
        return prefs().contains(String.valueOf(item.gid));
    }

    /**
     * Applies the book's waiting setting: it is taken off the waiting list.
     */
    public static void apply(BookInfo bookInfo) {
        if (bookInfo != null) {
            // Only the key is removed; the editor's apply changes memory at once and writes to
            // disk in the background.
            prefs().edit().remove(String.valueOf(bookInfo.gid)).apply();
        }
    }

    /** Whether the book has a row on the shelf. */
    public static boolean isInShelf(BookInfo bookInfo) {
        return bookInfo != null && BookInfoManager.getInstance().getNovelInfo(bookInfo.gid) != null;
    }

    /** State 1 puts the book on the shelf. */
    public static void setShelfState(BookInfo bookInfo, int state) {
        // Any other state, or a null book, changes nothing; the new row carries only gid, name,
        // author and cover.
        if (bookInfo != null && state == 1) {
            BookDetailInfo info = new BookDetailInfo();
            info.gid = bookInfo.gid;
            info.bookName = bookInfo.bookName;
            info.author = bookInfo.author;
            info.coverUrl = bookInfo.coverUrl;
            BookInfoManager.getInstance().insertIfMissing(info);
        }
    }
}
