/*
 * One-method listener through which the page draw tasks hand over the finished bitmap.
 */
package app.reader.page.widget;

import android.graphics.Bitmap;

/** Hears that a page was drawn into its image. */
public interface PageCallback {
    void onPageDrawn(Bitmap bitmap);
}
