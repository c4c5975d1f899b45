/*
 * Static helpers over shared preferences, secure settings and the event reporter; flags and
 * per-book values are read fresh from their stores on every call, with nothing cached.
 */
package app.novel.reader.common;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import app.novel.reader.base.context.AppContext;

/**
 * Device facts used in place of a user id.
 */
public class AdStatHelper {
    /** An event of the SDK's ads, by name. */
    public static void record(String event) {
        // Every event goes out under the fixed group "novel", "ad", "afd", with the remaining
        // arguments null.
        novel.bookshelf.reward.ActivityHolder.onEvent("novel", "ad", "afd", event, null, null, null);
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Whether auto-buy is forced on for every paid chapter (flag "auto_buy_forced" of the novel
     * flags).
     */
    public static boolean isAutoBuyForced() {
        // An absent flag reads as false.
        return AppContext.getContext().getSharedPreferences("novel_flags", Context.MODE_PRIVATE).getBoolean("auto_buy_forced", false);
    }

    /**
     * The stored type of a book ("legal", "pirated", "hijack" ...) in "novel_book_type_map"; null
     * when none is stored.
     */
    public static String readValue(String gid) {
        // Builds the whole map on each lookup, so a value stored there as a non-string also gives
        // null.
        return readMap("novel_book_type_map").get(gid);
    }

    /**
     * Every string entry of the named store.
     */
    public static Map<String, String> readMap(String name) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
            // Non-string values are skipped, so a store of only numbers or booleans gives an empty
            // map; the result is a new map each call.
            if (entry.getValue() instanceof String) {
                map.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return map;
    }

    /**
     * One store key of two parts: "12" and "100" give "12_100".
     */
    public static String combine(String first, String second) {
        // Plain concatenation: a null part becomes "null", e.g. null and "100" give "null_100".
        return first + "_" + second;
    }
}
