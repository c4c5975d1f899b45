/*
 * Shared bitmap format; ARGB_8888 uses four bytes per pixel, with full alpha.
 */
package app.reader.session;

import android.graphics.Bitmap;

/** The format of the page images. */
public class ReaderBitmapConfig {
    public static Bitmap.Config config = Bitmap.Config.ARGB_8888;
}
