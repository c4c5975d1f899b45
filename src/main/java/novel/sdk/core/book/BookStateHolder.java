/*
 * One shared instance; pendingBook is volatile, so a book set on one thread is seen on others.
 */
package novel.sdk.core.book;

/**
 * The book a page saved last, while the shelf takes it in.
 */
public class BookStateHolder {
    public static final BookStateHolder instance = new BookStateHolder();
    public volatile BookItem pendingBook;

    public static BookStateHolder getInstance() {
        return instance;
    }
}
