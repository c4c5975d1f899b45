/*
 * Two plain constants that place the reader's back button.
 */
package app.novel.reader.menu;

/** Where the reader's back button sits: in the top bar, or in the bottom menu. */
public enum MenuPosition {
    TOP, BOTTOM
}
