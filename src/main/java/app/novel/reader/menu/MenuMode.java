/*
 * Two plain constants that pick the top bar's right button.
 */
package app.novel.reader.menu;

/** What the top bar's right button is: the bookmark, or the more menu with a title. */
public enum MenuMode {
    MARK, MORE
}
