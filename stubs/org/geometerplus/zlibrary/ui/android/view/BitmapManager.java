// Stand-in for the FBReader engine's page bitmap manager (the e-book engine is not served): the
// page images the widget keeps for the previous, current and next page.
package org.geometerplus.zlibrary.ui.android.view;

import android.graphics.Bitmap;

public class BitmapManager {
    final Bitmap[] pages = new Bitmap[3];

    /** Drops the kept page images, so the pages are drawn again. */
    public void a(boolean all) {
        for (int i = 0; i < pages.length; i++) {
            if (all || i != 1) {
                pages[i] = null;
            }
        }
    }
}
