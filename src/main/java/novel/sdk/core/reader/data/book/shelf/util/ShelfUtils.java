/*
 * A book counts as on the shelf only when it and its bookId are non-null and BookInfoManager finds
 * a row for that id.
 */
package novel.sdk.core.reader.data.book.shelf.util;

import app.download.db.BookInfoManager;
import app.novel.reader.core.BookInfo;

/** Whether the reader's book is on the shelf (in the book database). */
public class ShelfUtils {
    public static boolean isOnShelf(BookInfo book) {
        return book != null && book.bookId != null && BookInfoManager.getInstance().findByGid(book.bookId) != null;
    }
}
