package novel.stats.report;

import novel.bookshelf.reward.ActivityHolder;

/**
 * Reports where a shelf book of type "pirated" comes from. No report service is linked in, so the
 * report goes out as a stat event.
 */
public class ReadingStatsReporter {
    public static void report(String gid, String source) {
        ActivityHolder.onEvent("novel", "pirated_source", "shelf", gid, source, null, null);
    }
}
