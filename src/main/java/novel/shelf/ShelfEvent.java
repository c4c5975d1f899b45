/*
 * Immutable event that carries the clicked BookItem.
 */
package novel.shelf;

import novel.shelf.model.BookItem;

/**
 * A click on a shelf book, as handed to BookShelfManager.onItemClick.
 */
public class ShelfEvent {
    public final BookItem book;

    public ShelfEvent(BookItem book) {
        this.book = book;
    }
}
