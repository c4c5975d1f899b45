/*
 * A one-shot layout listener. The first time the observed header reports a layout with nonzero
 * height, it unregisters itself and runs ShelfMarginUpdater on the stored view.
 */
package novel.shelf.ui;

import android.view.View;

/**
 * Waits for the home's header to be laid out, then sets the view's top margin once.
 */
public final class MarginLayoutChangeListener implements View.OnLayoutChangeListener {
    public final View view;

    public MarginLayoutChangeListener(View view) {
        this.view = view;
    }

    @Override
    public void onLayoutChange(View header, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Equal top and bottom mean zero height, so the header is not measured yet and the next
        // pass is awaited. Removing the listener first keeps the margin update from running again
        // on later layouts.
        if (bottom != top) {
            header.removeOnLayoutChangeListener(this);
            new ShelfMarginUpdater(view).run();
        }
    }
}
