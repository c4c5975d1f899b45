package novel.ad;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.novel.reader.base.context.AppContext;

/**
 * The ad-free reading the user has earned or bought: a time ("time", until an end time) or a
 * number of chapters ("chapter"). Kept in the default preferences, so it outlives the process.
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
            long now = System.currentTimeMillis();
            editor.putLong("free_ad_end_time", Math.max(now, prefs().getLong("free_ad_end_time", 0)) + limit);
        } else if ("chapter".equals(type)) {
            editor.putLong("free_ad_chapters", limit);
        } else {
            editor.remove("free_ad_end_time").remove("free_ad_chapters");
        }
        editor.apply();
    }

    /** Whether ad-free reading is in force: time left, or chapters left. */
    public boolean checkLimit(Object unused) {
        return getRemainTime() > 0 || prefs().getLong("free_ad_chapters", 0) > 0;
    }

    /** The seconds of ad-free reading left, 0 when none. */
    public int getRemainTime() {
        long left = prefs().getLong("free_ad_end_time", 0) - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }
}
