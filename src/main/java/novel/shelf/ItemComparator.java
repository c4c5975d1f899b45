/*
 * Comparator for shelf rows that puts books first by last read time, latest first, and every other
 * kind of row after them.
 */
package novel.shelf;

import java.util.Comparator;

import app.novel.shelfgroup.ItemData;
import novel.shelf.model.BookItem;

/**
 * Orders shelf rows by last read time, latest first; rows that are no books go last.
 */
public class ItemComparator implements Comparator<ItemData> {
    public final BookShelfManager manager;

    public ItemComparator(BookShelfManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(ItemData a, ItemData b) {
        // Rows that are not books get Long.MIN_VALUE, which no real time is below; for example, a
        // book at 5 against an ad row puts the book first.
        long timeA = a instanceof BookItem ? ((BookItem) a).lastReadTime : Long.MIN_VALUE;
        long timeB = b instanceof BookItem ? ((BookItem) b).lastReadTime : Long.MIN_VALUE;
        return Long.compare(timeB, timeA);
    }
}
