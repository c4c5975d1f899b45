/*
 * Immutable pair of the full url, including its type query, and the url-encoded form body built by
 * UrlRequestBase.execute.
 */
package novel.sdk.reader.book.task.base;

/**
 * What was sent: the action's url and the form body.
 */
public class Request {
    public final String url;
    public final String body;

    public Request(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
