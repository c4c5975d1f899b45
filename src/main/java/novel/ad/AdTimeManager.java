package novel.ad;

import android.os.SystemClock;

import app.common.util.ReaderUtility;
import app.reader.page.model.ItemData;

/**
 * The ad-free reading a reward video earned: a span of time ("time", in ms) or a number of
 * chapters ("chapter"), counted from when it was earned.
 */
public class AdTimeManager {
    private static final AdTimeManager INSTANCE = new AdTimeManager();
    public String type;
    public long limit;
    public long since;
    public int sinceChapter;

    public static AdTimeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setTimeLimit(String type, long limit) {
        this.type = type;
        this.limit = limit;
        since = SystemClock.elapsedRealtime();
        ItemData page = ReaderUtility.getCurrentChapter();
        sinceChapter = page == null ? 0 : page.chapterIndex;
    }

    /**
     * Whether the ad-free reading lasts: for the chapter index given (an Integer; the current
     * chapter when null) or now.
     */
    public synchronized boolean checkLimit(Object chapter) {
        if ("time".equals(type)) {
            return SystemClock.elapsedRealtime() - since < limit;
        }
        if ("chapter".equals(type)) {
            ItemData page = ReaderUtility.getCurrentChapter();
            int index = chapter instanceof Integer ? (Integer) chapter : page == null ? sinceChapter : page.chapterIndex;
            return index - sinceChapter < limit;
        }
        return false;
    }
}
