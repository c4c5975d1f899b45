/*
 * Only two constants, so code that branches on it has just these cases to cover.
 */
package engine.core.book.model.chapter;

/** How a book is read: online chapter by chapter, or from a local txt file. */
public enum BookReadType {
    ONLINE_TXT, LOCAL_TXT
}
