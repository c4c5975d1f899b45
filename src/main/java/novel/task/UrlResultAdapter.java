/*
 * Bridges a request callback to BookUrlRequester by calling requestBookUrl once for either
 * outcome.
 */
package novel.task;

import app.novel.bookshelf.BookUrlRequester;
import novel.sdk.reader.book.task.base.RequestCallback;

/**
 * Hands the result of a UrlRequest to the host through BookUrlRequester: the url, or null on
 * failure.
 */
public class UrlResultAdapter implements RequestCallback {
    public final BookUrlRequester requester;

    public UrlResultAdapter(BookUrlRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast expects the String that UrlRequest parses; a null result passes through as
        // null.
        requester.requestBookUrl((String) result);
    }

    @Override
    public void onFailure() {
        // Failure reuses the same call with null, so the requester cannot tell a failure from a
        // reply that had no url.
        requester.requestBookUrl(null);
    }
}
