/*
 * Comparator that sorts book details with the most recently read first.
 */
package novel.shelf;

import java.util.Comparator;

import app.novel.reader.book.info.BookDetailInfo;

/**
 * Orders books by read time, latest first.
 */
public class DetailComparator implements Comparator<BookDetailInfo> {
    @Override
    public int compare(BookDetailInfo a, BookDetailInfo b) {
        // The arguments are swapped so that the larger readTime sorts first; Long.compare avoids
        // the overflow that a subtraction could hit.
        return Long.compare(b.readTime, a.readTime);
    }
}
