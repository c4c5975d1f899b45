/*
 * The toast is handed this one-method callback and runs onAction when its button is tapped.
 */
package app.novel.reader.ui.widget.toast;

/** What a toast's button does (open the bookshelf ...). */
public interface ShelfActionCallback {
    void onAction();
}
