/*
 * A static stopwatch: start records a timestamp and stop adds the time since then to elapsed, so
 * several start and stop pairs add up.
 */
package novel.sdk.core.reader;

import android.os.SystemClock;

/** Times the reading of a book while the reader shows it. */
public class ReadingTimer {
    public static boolean enabled = true;
    public static long startedAt;
    public static long elapsed;

    public static void startTiming() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public static void resetTiming() {
        elapsed = 0;
    }

    public static void stopTiming() {
        // startedAt 0 means not running, so a second stop adds nothing; a second start without a
        // stop restarts from the later time.
        if (startedAt > 0) {
            elapsed += SystemClock.elapsedRealtime() - startedAt;
            startedAt = 0;
        }
    }

    public static void clearTiming() {
        startedAt = 0;
        elapsed = 0;
    }
}
