/*
 * A callback with one method, onComplete, that takes and returns nothing.
 */
package app.db.download;

public interface CompletionCallback {
    void onComplete();
}
