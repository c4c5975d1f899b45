/*
 * Lazily creates the recycle cache and gives it retired bitmaps, which are recycled once evicted.
 */
package app.reader.ad.overlay;

import android.graphics.Bitmap;

public abstract class BitmapRecycler {

    public static BitmapLruCache primaryCache;
    public static BitmapLruCache recycleCache;

    public static void recycleBitmap(Bitmap bitmap) {
        if (recycleCache == null) {
            recycleCache = new BitmapLruCache();
        }
        recycleCache.addBitmap(bitmap);
    }

}
