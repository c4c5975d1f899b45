/*
 * Single-method contract that BaseTranslucentActivity both implements and delegates to.
 */
package app.sdk.reader.common.ui.style.theme.config;

/** A screen whose window follows a dark or light theme. */
public interface ThemeConfig {
    boolean isDarkTheme();
}
