/*
 * RequestCallback for a book's url request. On success the url is stored as the manager's pending
 * reader before the listener hears it. On failure the listener gets null.
 */
package novel.shelf;

import novel.sdk.reader.book.task.base.RequestCallback;

/**
 * Keeps a loaded url as the pending reader of the book, then tells the listener.
 */
public class FetchCallback implements RequestCallback {
    public final BookShelfManager manager;
    public final DetailListener listener;
    public final long gid;

    public FetchCallback(BookShelfManager manager, DetailListener listener, long gid) {
        this.manager = manager;
        this.listener = listener;
        this.gid = gid;
    }

    @Override
    public void onSuccess(Object result) {
        // Expects the parser to give a String or null; any other type throws ClassCastException
        // here.
        String url = (String) result;
        if (url != null) {
            // Stored before the listener runs, so the listener already sees the pending reader.
            BookShelfManager.setPendingReader(manager, gid, url);
        }
        // listener may be null, and the url is stored even then.
        if (listener != null) {
            listener.onDetailLoaded(gid, url);
        }
    }

    @Override
    public void onFailure() {
        if (listener != null) {
            listener.onDetailLoaded(gid, null);
        }
    }
}
