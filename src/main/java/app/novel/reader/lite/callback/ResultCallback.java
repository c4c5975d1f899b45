/*
 * onError has an empty default, so implementers may ignore errors.
 */
package app.novel.reader.lite.callback;

/** Hears a result, or an error with its code and message. */
public interface ResultCallback {
    void onResult(Object value);

    default void onError(int code, String message) {
    }
}
