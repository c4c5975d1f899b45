/*
 * Contract for the requesting page: it receives id/value events and reports its url.
 */
package app.sdk.reader.router;

/** The host's page that asked for a link: told of events, and asked for its url. */
public interface PageCallback {
    void onEvent(String id, String value);

    String getCurrentPageUrl();
}
