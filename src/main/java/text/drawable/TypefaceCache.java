/*
 * Loads font files from the app's assets by file name and keeps up to 10 Typefaces in a shared
 * LruCache keyed by that name. A miss is checked again inside a lock on the class before loading,
 * so callers that miss at the same time do not each create the font. A failed load prints its
 * stack trace and is not cached. An empty name, a null context on a miss or a failed load returns
 * null.
 */
package text.drawable;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.LruCache;

public abstract class TypefaceCache {
    public static final LruCache<String, Typeface> cache = new LruCache<>(10);

    /**
     * get cached font from assets directory
     *
     * @param fontName  @nullable
     */
    public static Typeface getTypeface(Context context, String fontName) {
        Typeface cachedfont = null;
        if (!TextUtils.isEmpty(fontName)) {
            cachedfont = cache.get(fontName);
            if (null == cachedfont && null != context) {
                synchronized (TypefaceCache.class) {
                    cachedfont = cache.get(fontName);
                    if (null == cachedfont) {
                        try {
                            cachedfont = Typeface.createFromAsset(context.getResources().getAssets(), fontName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null != cachedfont) {
                            cache.put(fontName, cachedfont);
                        }
                    }
                }
            }
        }
        return cachedfont;
    }
}
