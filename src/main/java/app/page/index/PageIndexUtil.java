/*
 * Static helpers of the reader: clamping a chapter index, looking up a message by key with the key
 * itself as fallback, shortening text with an ellipsis, checking the network and showing a toast.
 * They read from the SDK's application context where they need one.
 */
package app.page.index;

import app.novel.reader.base.context.AppContext;
import app.novel.reader.ui.widget.toast.NovelToast;

/**
 * The reader's messages by key, and maps a page model's chapter index to the index the bridge and the ad rules use; a chapter not
 * yet known (below 0) counts as the first.
 */
public class PageIndexUtil {
    public static int lookup(int chapterIndex) {
        // Example: -1 becomes 0, and 5 stays 5.
        return Math.max(chapterIndex, 0);
    }

    /** The reader's message of that key (string "bdreader_res_" + key); the key when there is none. */
    public static String getResourceString(String key) {
        android.content.Context context = AppContext.getContext();
        // The lookup searches the app's own package, and getIdentifier gives 0 when no string of
        // that name exists there.
        int id = context.getResources().getIdentifier("bdreader_res_" + key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }

    /** The text cut to max characters (maxAscii when it has no Chinese), with "..." when cut. */
    public static String truncate(String text, int max, int maxAscii) {
        // The pattern looks for any character in the common CJK range. With max 8 and maxAscii 16,
        // a Chinese title of 10 characters becomes its first 8 plus "...", while an English one of
        // 10 stays whole. The "..." is not counted in the limit.
        int limit = text.matches(".*[\\u4e00-\\u9fa5].*") ? max : maxAscii;
        return text.length() <= limit ? text : text.substring(0, limit) + "...";
    }

    /** Whether the device is online, so a chapter can be fetched. */
    public static boolean isReady(android.content.Context context) {
        return novel.task.net.NetworkUtils.isNetworkConnected();
    }

    public static void showMessage(String message) {
        NovelToast.makeText(AppContext.getContext(), message).show();
    }
}
