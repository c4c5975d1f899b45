/*
 * Reads the first and last visible positions from a RecyclerView's layout manager, and forwards
 * the lite reader's statistic events with a fixed "litereader" tag. Only a LinearLayoutManager or
 * a subclass such as GridLayoutManager is understood; any other manager, or null, gives -1.
 */
package app.reader.common.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import novel.bookshelf.reward.ActivityHolder;

/** The lite reader's list positions (-1 without a linear layout), and its statistics. */
public class AdDelegateHolder {
    public static int findFirstVisiblePosition(RecyclerView.LayoutManager manager) {
        // The visible item methods count partly visible items and return RecyclerView.NO_POSITION,
        // which is -1, when nothing is laid out, so -1 also covers an empty list.
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : -1;
    }

    public static int findLastVisiblePosition(RecyclerView.LayoutManager manager) {
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() : -1;
    }

    /** The page being read: the first one shown. */
    public static int getCurrentPosition(RecyclerView.LayoutManager manager) {
        return findFirstVisiblePosition(manager);
    }

    public static int getLastVisiblePosition(RecyclerView.LayoutManager manager) {
        return findLastVisiblePosition(manager);
    }

    /** Whether the list shows its top: it cannot scroll up any more. */
    public static boolean isAtTop(RecyclerView view) {
        // canScrollVertically(-1) asks about scrolling toward the top, so a list too short to
        // scroll also counts as at its top.
        return !view.canScrollVertically(-1);
    }

    public static void onStatEvent(Context context, String id, String type, String value, String source, String from,
            String extra, Map<String, String> ext) {
        // The arguments are passed in a different order: from comes first, "litereader" third, ext
        // as a JSON string, and id and extra joined with a colon. Example: id "5" and extra "p2"
        // give "5:p2". context is not passed on.
        ActivityHolder.onEvent(from, type, "litereader", value, source, new org.json.JSONObject(ext).toString(), id + ":" + extra);
    }
}
