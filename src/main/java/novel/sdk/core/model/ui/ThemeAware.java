/*
 * The callback carries no theme value, so implementers must look up the current theme themselves.
 */
package novel.sdk.core.model.ui;

/** A view that takes the reader's theme again when it changes. */
public interface ThemeAware {
    void onThemeChanged();
}
