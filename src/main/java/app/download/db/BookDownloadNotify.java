/*
 * Called by DbTaskRunnable after the transaction has ended, whether or not it committed.
 */
package app.download.db;

/**
 * Told when a DbTask has finished.
 */
public interface BookDownloadNotify {
    void onFinished();
}
