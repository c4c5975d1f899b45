/*
 * A single callback. params is varargs, so a caller may pass none and the listener gets an empty
 * array.
 */
package novel.sdk.core.model.event;

/** Hears the reader's statistics events, with their parameters. */
public interface ReaderTheme {
    void onStatisticEvent(UbcEvent event, String... params);
}
