package novel.shelf.callback;

/**
 * Marks the shelf adapters that take the shelf's rows.
 */
public interface ShelfCallback {
}
