/*
 * RequestCallback that passes the server's shelf book list, or null on failure, together with the
 * limit, to BookShelfManager.deliverBookInfos.
 */
package novel.shelf;

import android.content.Context;

import java.util.List;

import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.reader.book.task.base.RequestCallback;

/**
 * Hands the shelf books loaded from the server to a book-list listener, at most size of them.
 */
public class LoadCallback implements RequestCallback {
    public final Context context;
    public final BookListListener callback;
    public final int size;

    public LoadCallback(Context context, BookListListener callback, int size) {
        this.context = context;
        this.callback = callback;
        this.size = size;
    }

    @Override
    public void onSuccess(Object result) {
        // Unchecked cast, so the request's parser must produce a List of BookDetailInfo, or null.
        BookShelfManager.deliverBookInfos((List<BookDetailInfo>) result, callback, size);
    }

    @Override
    public void onFailure() {
        // A failure reaches the listener as a null list, the same as in FailCallback.
        BookShelfManager.deliverBookInfos(null, callback, size);
    }
}
