/*
 * Three plain constants with no data or behaviour.
 */
package app.novel.reader.tabs;

/** The book store's pages, in the order of its tab bar. */
public enum TabType {
    RECOMMEND, MALE, FEMALE
}
