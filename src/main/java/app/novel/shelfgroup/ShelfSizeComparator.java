/*
 * Both arguments are cast to ShelfGroup, so other types throw ClassCastException, and the result
 * is -1, 1 or 0.
 */
package app.novel.shelfgroup;

import java.util.Comparator;

/**
 * Orders shelf groups by their number of books, largest first.
 */
public class ShelfSizeComparator implements Comparator{
    public ShelfSizeComparator(ShelfManager shelfManager) {}

    public int compare(Object first, Object second)
    {
        ShelfGroup firstGroup = (ShelfGroup)first;
        ShelfGroup secondGroup = (ShelfGroup)second;
        long firstSize = firstGroup.books.size();
        long secondSize = secondGroup.books.size();
        // The sign is reversed: sizes 5 and 2 return -1, so the group of 5 sorts first.
        if (firstSize > secondSize) {
                return -1;
        }
        if (firstSize < secondSize) {
                return 1;
        }
        return 0;
    }
}
