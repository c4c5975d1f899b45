/*
 * Static helpers whose only state is the file-handle map: callers outside this class put and
 * remove handles by book id, and getFileHandle only reads them. The three report overloads take
 * two paths: the UbcEvent form goes to the listener held in ThemeHolder, and the string forms go
 * to ActivityHolder.reportEvent.
 */
package novel.novel.core.util.system;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;

import com.baidu.searchbox.reader.view.BMenuView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import engine.novel.novel.core.ReaderFileHandle;
import novel.bookshelf.reward.ActivityHolder;
import novel.novel.sdk.reader.common.ThemeHolder;
import novel.sdk.core.model.event.ReaderTheme;
import novel.sdk.core.model.event.UbcEvent;

/**
 * The reader's helpers toward its host: the screen's metrics, the open books' files, inflaters
 * for the menus' modes, and statistics (to the registered statistics listener, or as events).
 */
public class AdDelegateHolder {
    /**
     * Keyed by book id. It is a ConcurrentHashMap, so handles can be put, removed and read from
     * different threads without locking; it rejects null keys and values.
     */
    public static final Map<String, ReaderFileHandle> fileHandles = new ConcurrentHashMap<>();

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, so the height is then 0
        // instead of coming from a lookup that would throw.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int toPx(Context context, float dp) {
        // The cast truncates: 3 dp at density 1.5 gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static ReaderFileHandle getFileHandle(String bookId) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key; an unknown
        // id also yields null.
        return bookId == null ? null : fileHandles.get(bookId);
    }

    /** An inflater for a menu's mode; the views take the mode's colours when they are themed. */
    public static LayoutInflater createInflater(Context context, BMenuView.AlphaMode mode) {
        return context == null ? null : LayoutInflater.from(context);
    }

    public static void report(UbcEvent event, String... params) {
        // Read once into a local, so another thread clearing the listener between the check and
        // the call cannot cause a null dereference.
        ReaderTheme listener = ThemeHolder.sInstance.theme;
        if (listener != null) {
            listener.onStatisticEvent(event, params);
        }
    }

    public static void report(String from, String type, String page, String value, String source) {
        ActivityHolder.reportEvent(from, type, page, value, source);
    }

    public static void report(String value) {
        // From, type and page are fixed and the source is null, so only the value varies between
        // calls.
        ActivityHolder.reportEvent("novel", "show", "readpage", value, null);
    }
}
