package app.novel.reader.book.info;

/**
 * Common type of every book record that the shelf lists.
 */
public class DownloadBase {
    /** When the record last changed, for the newest-first lists. */
    public long timestamp;
}
