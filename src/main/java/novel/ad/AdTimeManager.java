/*
 * Two limits live side by side in the default preferences: an end time, and a chapter count with
 * its starting chapter. checkLimit reports ad-free when either one holds, checking time first.
 * getRemainTime turns what is left of the end time into whole seconds, rounded up.
 */
package novel.ad;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import app.common.util.ReaderUtility;
import app.novel.reader.base.context.AppContext;
import app.reader.page.model.ItemData;

/**
 * The ad-free reading the user has earned or bought: a time ("time", until an end time) or a
 * number of chapters ("chapter", counted from the chapter read when it was earned). Kept in the
 * default preferences, so it outlives the process (the end time on the clock since boot).
 */
public class AdTimeManager {
    public static final AdTimeManager instance = new AdTimeManager();

    public static AdTimeManager getInstance() {
        return instance;
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }

    /**
     * "time": limit ms more of ad-free reading, added to what is left; "chapter": limit chapters.
     * Another type clears the limit.
     */
    public void setTimeLimit(String type, long limit) {
        SharedPreferences.Editor editor = prefs().edit();
        if ("time".equals(type)) {
            long now = SystemClock.elapsedRealtime();
            // Time stacks: with 30 s left, adding 60000 ms sets the end to now + 90 s. An end time
            // that has passed or is missing counts from now.
            editor.putLong("free_ad_end_time", Math.max(now, prefs().getLong("free_ad_end_time", 0)) + limit);
        } else if ("chapter".equals(type)) {
            ItemData page = ReaderUtility.getCurrentChapter();
            // With no current chapter the start is 0; a new grant replaces the old count and start
            // rather than adding to them.
            editor.putLong("free_ad_chapters", limit).putInt("free_ad_since_chapter", page == null ? 0 : page.chapterIndex);
        } else {
            editor.remove("free_ad_end_time").remove("free_ad_chapters");
        }
        editor.apply();
    }

    /**
     * Whether ad-free reading is in force: time left, or chapters left for the chapter index given
     * (an Integer; the current chapter when null).
     */
    public boolean checkLimit(Object chapter) {
        if (getRemainTime() > 0) {
            return true;
        }
        ItemData page = ReaderUtility.getCurrentChapter();
        int since = prefs().getInt("free_ad_since_chapter", 0);
        // An Integer argument wins. Otherwise the current chapter is used, or the start itself
        // when there is none, which gives 0 < count.
        int index = chapter instanceof Integer ? (Integer) chapter : page == null ? since : page.chapterIndex;
        // Example: count 3 from chapter 10 covers chapters 10, 11 and 12; at 13, 13 - 10 = 3 is
        // not below 3.
        return index - since < prefs().getLong("free_ad_chapters", 0);
    }

    /** The seconds of ad-free reading left, 0 when none. */
    public int getRemainTime() {
        long left = prefs().getLong("free_ad_end_time", 0) - SystemClock.elapsedRealtime();
        // Rounds up: 1500 ms left gives (1500 + 999) / 1000 = 2 seconds, and any positive
        // remainder gives at least 1.
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }
}
