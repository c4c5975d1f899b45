package app.reader.callback;

/**
 * Type of the events the novel screens send each other (such as the login event).
 */
public interface ReaderCallback {
}
