/*
 * Gets no reason for the failure, only the fact of it.
 */
package app.novel.reader.core.task;

/** Hears that a fetch failed. */
public interface FailureCallback {
    void onFailure();
}
