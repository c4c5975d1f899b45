/*
 * Contract for screens that take system-bar insets and apply the shared static ones.
 */
package app.sdk.reader.activity.callback;

/** A screen that lays its content out inside the insets of the system bars. */
public interface BarHost {
    void setInsets(int top, int bottom, int left, int right);

    void applyStaticInsets();
}
