/*
 * Holds a single flag, shown, which starts false.
 */
package app.reader.economy;

/**
 * The bookshelf's VIP "economic tips"; shown is set once they have been shown.
 */
public class BookshelfEconomicData {
    public boolean shown;
}
