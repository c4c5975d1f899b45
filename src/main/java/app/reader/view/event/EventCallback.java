/*
 * Receiver of status codes, with variable extra arguments, from the reader engine.
 */
package app.reader.view.event;

/** Hears the reader engine's load events: a status (0 done, 4 storage error ...) and its values. */
public interface EventCallback {
    void handleEvent(int status, Object... arguments);
}
