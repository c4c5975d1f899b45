/*
 * GridLayoutManager in its default vertical orientation, with the span count set by the caller.
 */
package novel.shelf.grid.span;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Layout manager of the shelf lists: a grid of spanCount columns (1 for the list mode).
 */
public class ShelfSpanLayoutManager extends GridLayoutManager {
    /**
     * spanCount must be at least 1; GridLayoutManager rejects lower values.
     */
    public ShelfSpanLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
