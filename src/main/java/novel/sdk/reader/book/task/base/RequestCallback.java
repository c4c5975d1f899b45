/*
 * Called from the task that execute hands to TaskExecutor, with one of the two methods run once
 * per request sent.
 */
package novel.sdk.reader.book.task.base;

/**
 * Hears the end of a UrlRequestBase: the parsed result, or that the request failed.
 */
public interface RequestCallback {
    void onSuccess(Object result);

    void onFailure();
}
