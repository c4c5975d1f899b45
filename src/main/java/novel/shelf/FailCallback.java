/*
 * RequestCallback that reacts only to failure: onFailure passes null to
 * BookShelfManager.deliverBookInfos. A success is ignored.
 */
package novel.shelf;

import android.content.Context;

import novel.sdk.reader.book.task.base.RequestCallback;

/**
 * Answers a book-list listener with null when the shelf books could not be loaded.
 */
public class FailCallback implements RequestCallback {
    public final Context context;
    public final BookListListener callback;
    public final int size;

    public FailCallback(Context context, BookListListener callback, int size) {
        this.context = context;
        this.callback = callback;
        this.size = size;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure() {
        // size is passed along unchanged.
        BookShelfManager.deliverBookInfos(null, callback, size);
    }
}
