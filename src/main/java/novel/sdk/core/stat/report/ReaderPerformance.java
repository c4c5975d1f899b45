/*
 * Sends reader performance points as events whose page is "reader".
 */
package novel.sdk.core.stat.report;

import novel.bookshelf.reward.ActivityHolder;

/** The reader's performance points: opening a book, loading chapters. */
public class ReaderPerformance {
    public static void recordStartReader(long gid, String state, String source, String cost, String type) {
        record("start_reader", String.valueOf(gid), state, source, cost, type);
    }

    public static void record(String point, String id, String state, String source, String cost, String type) {
        // cost and type share the last slot: cost "120" with type "cold" gives "120,cold", and a
        // null cost sends type alone.
        ActivityHolder.onEvent("novel", point, "reader", state, source, id, cost == null ? type : cost + "," + type);
    }
}
