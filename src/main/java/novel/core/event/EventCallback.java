/*
 * onEvent receives a bare Object, so each subscriber has to check the event's type itself.
 */
package novel.core.event;

/**
 * A subscriber of the novel SDK's event bus (EventCenter): hears each event sent to the bus.
 */
public interface EventCallback {
    void onEvent(Object event);
}
