package app.novel.reader.book.info;

/**
 * Common type of every book record that the shelf lists.
 */
public class DownloadBase {
}
