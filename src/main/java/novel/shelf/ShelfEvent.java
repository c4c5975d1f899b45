package novel.shelf;

/**
 * A click on a shelf book, as handed to BookShelfManager.onItemClick.
 */
public class ShelfEvent {
}
