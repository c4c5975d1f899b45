package novel.shelf;

/**
 * Callback handed to BookShelfManager.loadBooksWithCallback; BookListServiceHolder carries the
 * host's list service through it.
 */
public interface BookListListener {
}
