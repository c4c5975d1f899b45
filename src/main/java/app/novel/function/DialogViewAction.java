/*
 * A callback type that a custom alert's button listeners invoke with the dialog and the clicked
 * view.
 */
package app.novel.function;

/** What a dialog's button does, given the dialog and the button. */
public interface DialogViewAction<D, V> {
    void invoke(D dialog, V view);
}
