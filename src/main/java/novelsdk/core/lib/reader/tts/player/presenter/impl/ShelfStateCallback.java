/*
 * Forwards a shelf lookup result to the presenter's current view; a result that arrives after
 * detachView finds no view and is dropped.
 */
package novelsdk.core.lib.reader.tts.player.presenter.impl;

/** Hears whether the player's book is on the shelf; the screen's shelf button follows. */
public class ShelfStateCallback {
    public final PlayerPresenter presenter;

    public ShelfStateCallback(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    public void onResult(boolean inShelf) {
        if (presenter.view != null) {
            presenter.view.setBookshelfState(inShelf);
        }
    }
}
