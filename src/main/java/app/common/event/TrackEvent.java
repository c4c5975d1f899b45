/*
 * Tracked page events; EventTracker reports each one by its lower-cased name.
 */
package app.common.event;

/** The reader's page events that are tracked. */
public enum TrackEvent {
    EVENT_SHOW_ERROR_PAGE, EVENT_SHOW_LOADING_PAGE
}
