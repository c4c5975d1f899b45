/*
 * Plain mutable holder of a book's id and key.
 */
package novel.shelf;

/**
 * The book waiting to be opened while it is free for a limited time: its id and its key.
 */
public class TempFreeInfo {
    public long bookId;
    public String bookKey;
}
