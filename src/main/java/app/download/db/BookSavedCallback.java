/*
 * Sets the manager's dirty flag on whatever thread ran the DbTaskRunnable; subclasses call super
 * to keep this.
 */
package app.download.db;

/**
 * Marks the manager dirty once a background write has finished, so the shelf reloads.
 */
public class BookSavedCallback implements BookDownloadNotify {
    public final BookInfoManager manager;

    public BookSavedCallback(BookInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFinished() {
        manager.dirty = true;
    }
}
