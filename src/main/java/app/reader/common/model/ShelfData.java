/*
 * A plain holder of the bookshelf's server reply, with raw lists whose element types are not fixed
 * here.
 */
package app.reader.common.model;

import java.util.List;

import app.reader.economy.BookshelfEconomicData;

/**
 * The bookshelf's server data: its books, extra (recommended) books, the gids it names and the
 * VIP economic tips.
 */
public class ShelfData {
    public List books;
    public List extraBooks;
    public List gids;
    public BookshelfEconomicData economicData;

    @Override
    public String toString() {
        // economicData is left out of the text form.
        return "ShelfData{books=" + books + ", extraBooks=" + extraBooks + ", gids=" + gids + "}";
    }
}
