/*
 * Contract for screens that switch to a dark theme or drop translucency.
 */
package app.sdk.reader.activity.callback;

/** A screen whose window theme can be dark, and that can stop being translucent. */
public interface ThemeAware {
    void setDarkTheme(boolean dark);

    void convertFromTranslucent();
}
