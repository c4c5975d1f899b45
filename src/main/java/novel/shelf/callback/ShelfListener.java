package novel.shelf.callback;

/**
 * Listener of the shelf's book rows, handed from the shelf screen through the adapters to each
 * BookItem.
 */
public interface ShelfListener {
}
