/*
 * The level is read from preferences on every call, not cached. setFontSize clamps, writes, and
 * runs the listeners only when the stored level actually changes.
 */
package lib.reader.core.text.style.font;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.novel.reader.base.context.AppContext;

/**
 * The reader's text size: a level from 0 to 9 (4 at first), kept in the reader's preferences; a
 * level beyond either end is taken as that end. The text is 14 sp at level 0 and 2 sp more a
 * level. Listeners hear each change.
 */
public class FontSizeManager {
    public static final int MIN_LEVEL = 0;
    public static final int MAX_LEVEL = 9;
    static final FontSizeManager instance = new FontSizeManager();
    public final List<Runnable> listeners = new ArrayList<>();

    public static FontSizeManager getInstance() {
        return instance;
    }

    static android.content.SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("NOVEL_SP_READER", Context.MODE_PRIVATE);
    }

    public int getFontSize() {
        return prefs().getInt("key_font_size_level", 4);
    }

    /** Sets the level, kept within 0 to 9; returns the level set. */
    public int setFontSize(int level) {
        // Clamping example: 12 becomes 9 and -3 becomes 0.
        int kept = Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, level));
        // Setting the current level again writes nothing and notifies nobody.
        if (kept != getFontSize()) {
            prefs().edit().putInt("key_font_size_level", kept).apply();
            // Iterating over a copy lets a listener add or remove listeners without a
            // ConcurrentModificationException.
            for (Runnable listener : new ArrayList<>(listeners)) {
                listener.run();
            }
        }
        return kept;
    }

    /** The text size in pixels at the level set. */
    public float getTextSize() {
        // Level 4 gives 14 + 2 * 4 = 22 sp. Multiplying by scaledDensity turns sp into pixels and
        // follows the user's font scale.
        return (14 + 2 * getFontSize()) * AppContext.getContext().getResources().getDisplayMetrics().scaledDensity;
    }
}
