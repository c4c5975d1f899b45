/*
 * Size-limited cache of bitmaps keyed by hash code that recycles each bitmap as it leaves the
 * cache.
 */
package app.reader.ad.overlay;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapLruCache extends LruCache {

    /**
     * key对应Bitmap的hashCode(),Value对应Bitmap的引用
     */
    public BitmapLruCache() {
        // LruCache's default sizeOf counts entries, so at most 10 bitmaps are kept and the
        // eleventh put evicts and recycles the least recently used one.
        super(10);
    }

    @Override
    public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        super.entryRemoved(evicted, (Integer) key, (Bitmap) oldValue, (Bitmap) newValue);
        // 回收对象 释放内存
        Bitmap bitmap = ((Bitmap) oldValue);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void addBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            put(bitmap.hashCode(), bitmap);
        }
    }
}
