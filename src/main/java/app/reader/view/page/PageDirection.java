/*
 * Declaration order gives previous ordinal 0, current 1 and next 2.
 */
package app.reader.view.page;

/**
 * The three page slots around the reading position.
 */
public enum PageDirection {
    previous, current, next
}
