// Stand-in for the FBReader engine's page widget (the e-book engine is not served): the SurfaceView
// the pages are drawn on, repainted on request.
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.view.SurfaceView;

import app.common.util.PayPreviewController;

public class ZLAndroidWidget extends SurfaceView {
    private final BitmapManager bitmapManager = new BitmapManager();
    private final PayPreviewController payPreviewController = new PayPreviewController();

    public ZLAndroidWidget(Context context) {
        super(context);
    }

    public PayPreviewController getPayPreviewController() {
        return payPreviewController;
    }

    public BitmapManager getBitmapManager() {
        return bitmapManager;
    }

    /** Resets the page images. */
    public void m() {
        bitmapManager.a(true);
    }

    /** Repaints the pages on the next frame. */
    public void a() {
        postInvalidate();
    }

    /** Repaints the pages. */
    public void c(boolean now) {
        if (now) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
