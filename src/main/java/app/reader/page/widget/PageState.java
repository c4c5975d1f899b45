/*
 * The constants are lowercase, so name() and valueOf use these exact spellings.
 */
package app.reader.page.widget;

/** State of a slot of the page cache: no image yet, or its page drawn. */
public enum PageState {
    empty, ready
}
