/*
 * Static, volatile flags shared by the reader's threads, plus auto-scroll helpers over the
 * reader's private preferences file. setScrolling, pause, resume and finish keep scrolling, paused
 * and animationEnabled in step, so isAutoScrolling and the animation flag agree.
 */
package app.reader.page.widget;

import android.content.Context;

import app.novel.reader.base.context.AppContext;

/**
 * Reader drawing flags: redrawPending asks the ad overlays to render their bitmaps again. Auto
 * scroll: whether it runs (scrolling) or is paused while a menu shows, its speed (levels 0 to 9,
 * kept in the reader's preferences), and the rows the page moves each frame at that speed.
 */
public class ReaderConfig {
    public static volatile boolean redrawPending;
    public static volatile boolean scrolling;
    public static volatile boolean paused;
    public static volatile boolean menuShown;
    /** The auto-scroll turn runs: frames move the next page in. */
    public static volatile boolean animationEnabled;
    public static volatile boolean guideDisabled;
    public static volatile boolean adDisabled;
    public static volatile boolean skipSoldOutCheck;
    /** The lite reader reads another site's pages as they are (no recommends nor ads among them). */
    public static volatile boolean piratedWebsiteReadExp;

    public boolean getPiratedWebsiteReadExp() {
        return piratedWebsiteReadExp;
    }

    static android.content.SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("NOVEL_SP_READER", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void setAutoScrollSpeed(int speed) {
        // The speed is clamped into 0..9 before it is stored: 12 is stored as 9 and -3 as 0.
        prefs().edit().putInt("auto_scroll_speed", Math.max(0, Math.min(9, speed))).apply();
    }

    /** Rows the page moves in one frame at the speed set. */
    public static int step(int offset) {
        // With no stored speed, the default 4 gives 5 rows a frame; the top speed 9 gives 10.
        return 1 + getInt("auto_scroll_speed", 4);
    }

    /** Where the scroll of the next page starts: its top. */
    public static int getDuration() {
        return 0;
    }

    public static boolean isAutoScrolling() {
        return scrolling && !paused;
    }

    public static void setScrolling(boolean on) {
        scrolling = on;
        // Starting or stopping always clears a pause, so a new run never begins paused.
        paused = false;
        animationEnabled = on;
    }

    public static void pause() {
        paused = true;
        animationEnabled = false;
    }

    public static void resume() {
        paused = false;
        // Animation comes back only if scrolling is still on, so resuming after finish does not
        // restart it.
        animationEnabled = scrolling;
    }

    /** Auto scroll ends (the book's end, or a page that cannot be drawn). */
    public static void finish() {
        setScrolling(false);
    }
}
