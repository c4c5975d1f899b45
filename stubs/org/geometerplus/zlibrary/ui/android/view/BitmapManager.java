// Stand-in for the FBReader engine's page bitmap manager (the e-book engine is not served): it
// keeps the page images in the reader's page cache (PageBitmapCache).
package org.geometerplus.zlibrary.ui.android.view;

import app.reader.page.widget.PageBitmapCache;
import app.reader.view.page.PageDirection;

public class BitmapManager {
    final PageBitmapCache cache;
    /** The pages are to be drawn again on the next frame. */
    public boolean m_3;

    BitmapManager(PageBitmapCache cache) {
        this.cache = cache;
    }

    /** Drops the kept page images (all, or all but the current one), so the pages are drawn again. */
    public void a(boolean all) {
        if (all) {
            cache.resetStates();
        } else {
            cache.markEmpty(PageDirection.previous);
            cache.markEmpty(PageDirection.next);
        }
    }
}
