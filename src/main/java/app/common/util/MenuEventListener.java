/*
 * The four reader callbacks that the main menu implements.
 */
package app.common.util;

/** Hears the reader's events that its main menu follows. */
public interface MenuEventListener {
    void showFloatMenu();

    void onMenuDismissed();

    void onReaderChanged();

    void onTurnPage();
}
