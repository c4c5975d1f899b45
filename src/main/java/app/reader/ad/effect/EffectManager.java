/*
 * A single shared holder of the top inset that page effects place ad bitmaps below.
 */
package app.reader.ad.effect;

/**
 * Page effects of the reader: the inset above the page content that ad bitmaps are placed below.
 */
public class EffectManager {
    private static final EffectManager INSTANCE = new EffectManager();
    /**
     * Volatile, so a value written on one thread is seen by reads on others.
     */
    public volatile int topInset;

    public static EffectManager getInstance() {
        return INSTANCE;
    }

    public int getTopInset() {
        return topInset;
    }
}
