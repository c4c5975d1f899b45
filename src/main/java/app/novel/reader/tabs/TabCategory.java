/*
 * Five plain constants that carry no data of their own.
 */
package app.novel.reader.tabs;

/** The channels a home tab can show. */
public enum TabCategory {
    RECOMMEND, MALE, FEMALE, RANK, SORT
}
