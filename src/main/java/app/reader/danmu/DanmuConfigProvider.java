package app.reader.danmu;

import android.content.Context;
import android.content.SharedPreferences;

import app.novel.reader.base.context.AppContext;
import novel.sdk.core.model.BookInfo;
import novel.shelf.model.BookItem;

/**
 * Danmu (comment overlay) settings still to be applied to shelf books, kept by gid in the
 * "novel_danmu_config" preferences.
 */
public class DanmuConfigProvider {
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
            prefs().edit().remove(String.valueOf(bookInfo.gid)).apply();
        }
    }
}
