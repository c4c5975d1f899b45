/*
 * Adds nothing to BookSavedCallback: finishing only marks the manager dirty.
 */
package app.download.db;

public class BookUpdatedCallback extends BookSavedCallback {
    public BookUpdatedCallback(BookInfoManager manager) {
        super(manager);
    }
}
