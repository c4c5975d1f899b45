/*
 * Generic over the data type; a failure carries no reason.
 */
package app.novel.reader.core.util.common;

/** Hears the data a fetch brought (null when it had none), or that it failed. */
public interface DataCallback<T> {
    void onData(T data);

    void onError();
}
