/*
 * Contract for screens that toggle a hover panel and redraw it on demand.
 */
package app.sdk.reader.activity.callback;

/** A screen that can show a hover panel over its content. */
public interface HoverSupport {
    void setHoverEnabled(boolean enabled);

    boolean isHoverEnabled();

    void refreshHoverPanel();
}
