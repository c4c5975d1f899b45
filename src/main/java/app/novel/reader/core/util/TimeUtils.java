/*
 * Reads the ad timer and formats its seconds for the pay dialogs.
 */
package app.novel.reader.core.util;

import novel.ad.AdTimeManager;

/** The ad-free time as the pay dialogs tell it. */
public class TimeUtils {
    /** The dialogs remind of the time left (and offer to buy more) while ad-free time remains. */
    public static boolean isAuthRemindEnabled() {
        // A remain time of zero or below turns reminders off.
        return AdTimeManager.getInstance().getRemainTime() > 0;
    }

    /** Seconds as days, hours and minutes ("1天2小时5分钟"); under a minute is "1分钟", and units of 0 are left out. */
    public static String formatRemainTime(int seconds) {
        // Rounds up to whole minutes: 61 s gives 2 minutes, 3600 s gives 60 minutes, which prints
        // as "1小时"; 0 or negative input ends as "1分钟".
        int minutes = (seconds + 59) / 60;
        int days = minutes / (24 * 60);
        int hours = minutes / 60 % 24;
        minutes %= 60;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append("天");
        }
        if (hours > 0) {
            text.append(hours).append("小时");
        }
        if (minutes > 0 || text.length() == 0) {
            text.append(Math.max(minutes, 1)).append("分钟");
        }
        return text.toString();
    }
}
