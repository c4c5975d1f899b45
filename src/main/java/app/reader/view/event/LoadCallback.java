/*
 * Receiver of book-load event codes with variable extra values.
 */
package app.reader.view.event;

/** Hears a book's load events: an event (0 done, 4 storage error ...) and its values. */
public interface LoadCallback {
    void onEvent(int event, Object... values);
}
