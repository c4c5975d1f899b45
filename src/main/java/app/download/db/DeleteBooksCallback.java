/*
 * When the write finishes, marks the manager dirty, gathers the books' download ids and hands
 * them, with the file flag, to the manager's deleteByIds.
 */
package app.download.db;

import java.util.ArrayList;
import java.util.List;

import novel.sdk.core.model.BookInfo;

/**
 * After books were removed, deletes the downloads (and, when asked, the files) they had.
 */
public class DeleteBooksCallback extends BookSavedCallback {
    public final boolean deleteFile;
    public final List<BookInfo> books;

    public DeleteBooksCallback(BookInfoManager manager, boolean deleteFile, List<BookInfo> books) {
        super(manager);
        this.deleteFile = deleteFile;
        this.books = books;
    }

    @Override
    public void onFinished() {
        super.onFinished();
        List<Long> ids = new ArrayList<>();
        for (BookInfo book : books) {
            // Negative download ids are skipped. For books with ids 5, -1 and 9, the array is [5,
            // 9]; with none left, an empty array is still passed.
            if (book.downloadId >= 0) {
                ids.add(book.downloadId);
            }
        }
        long[] downloadIds = new long[ids.size()];
        for (int i = 0; i < downloadIds.length; i++) {
            downloadIds[i] = ids.get(i);
        }
        manager.deleteByIds(deleteFile, downloadIds);
    }
}
