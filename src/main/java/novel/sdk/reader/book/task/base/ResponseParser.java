/*
 * UrlRequestBase.parse calls this only when no jsonParser is set, and its return value goes to
 * RequestCallback.onSuccess.
 */
package novel.sdk.reader.book.task.base;

/**
 * Turns a server reply into the request's result.
 */
public interface ResponseParser<T> {
    T parseResponse(Request request, Response response);
}
