/*
 * Static helpers shared across the SDK. Every statistics call ends in
 * ReadingStatsReporter.onEvent. Bus subscriptions are wrapped in a type filter, and attach hands
 * an event straight to subscribers on the calling thread. Main-thread posting, view and margin
 * helpers, quiet closing, thread names, the shared UBC reporter and the per-user shelf cache key
 * round it out.
 */
package novel.bookshelf.reward;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;

import app.novel.reader.base.context.AppContext;
import novel.core.event.EventCallback;
import novel.sdk.core.bus.EventCenter;

/**
 * Shared helpers of the novel SDK's screens and stores.
 */
public class ActivityHolder {
    /**
     * Registers callbacks for the host's activities on the SDK's Application.
     */
    public static void register(Application.ActivityLifecycleCallbacks callback) {
        ((Application) AppContext.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(callback);
    }

    /** Sends one statistics event to the statistics service (ReadingStatsReporter). */
    public static void onEvent(String from, String type, String page, String value, String source, String ext, String extra) {
        // Each field is passed on unchanged and in the same order.
        novel.stats.report.ReadingStatsReporter.onEvent(from, type, page, value, source, ext, extra);
    }

    /** A click on a page; the last field is not reported. */
    public static void logClick(String from, String type, String page, String value, String source, String ext, String extra, String unused) {
        // The eighth argument is dropped here.
        onEvent(from, type, page, value, source, ext, extra);
    }

    /** Like onEvent: an event of the user's action on a page. */
    public static void reportEvent(String from, String type, String page, String value, String source, String ext, String extra) {
        onEvent(from, type, page, value, source, ext, extra);
    }

    public static void reportEvent(String from, String type, String page, String value, String source) {
        // ext and extra are sent as null.
        onEvent(from, type, page, value, source, null, null);
    }

    /**
     * Subscribes the callback, under the owner's tag, to the bus's events of that type.
     */
    public static void register(Object owner, final Class<?> type, final EventCallback callback) {
        // The wrapper is what the bus keeps, under owner, so the type check runs for every event
        // delivered.
        EventCenter.getInstance().register(owner, new EventCallback() {
            @Override
            public void onEvent(Object event) {
                // isInstance is false for null, so a null event never reaches the callback. With
                // type String, an Integer event is skipped.
                if (type.isInstance(event)) {
                    callback.onEvent(event);
                }
            }
        });
    }

    public static void registerByTag(String tag, Class<?> type, EventCallback callback) {
        // The tag string itself becomes the owner, so two equal tags share one owner.
        register(tag, type, callback);
    }

    /** A view about to be shown again: it is made visible and drawn anew. */
    public static void prepareView(android.view.View view) {
        // A null view is ignored.
        if (view != null) {
            view.setVisibility(android.view.View.VISIBLE);
            view.invalidate();
        }
    }

    /** Whether the app of the package is on the device. */
    public static boolean isAppInstalled(android.content.Context context, String packageName) {
        try {
            // Flags 0 asks only whether the package exists; a missing package throws
            // NameNotFoundException, which gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs the task on the main thread after delayMillis.
     */
    public static void postDelayed(Runnable task, long delayMillis) {
        // The delay counts from this call; a new Handler on the main looper is made each time.
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /**
     * Runs the task on the main thread.
     */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Sends an event to the subscribers of the event bus (EventCenter) that take events.
     */
    public static void attach(Object event) {
        // Delivery is direct and on the calling thread. Wrappers made by register still filter by
        // type; other EventCallback subscribers get every event.
        for (Object subscriber : EventCenter.getInstance().subscribers) {
            if (subscriber instanceof EventCallback) {
                ((EventCallback) subscriber).onEvent(event);
            }
        }
    }

    /**
     * Closes a cursor or stream; null and failures to close are ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        // null is ignored, so callers can pass a cursor or stream that was never opened.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name of an SDK worker thread: "novel_" and its job.
     */
    public static String getThreadName(String job) {
        // For job "load" the name is "novel_load".
        return "novel_" + job;
    }

    /**
     * One reporter shared by all callers for the life of the process.
     */
    public static final app.ubc.UbcEventReporter ubcReporter = new app.ubc.UbcEventReporter();

    /** The SDK's sender of UBC events and flows. */
    public static app.ubc.UbcEventReporter getUbcReporter() {
        return ubcReporter;
    }

    public static android.view.ViewGroup.MarginLayoutParams getMarginLayoutParams(android.view.View view) {
        // The cast throws ClassCastException when the view's params are not MarginLayoutParams.
        return (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    public static void setTopMargin(android.view.View view, int top) {
        android.view.ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
        params.topMargin = top;
        // Setting the same params object again makes the view pick up the new margin.
        view.setLayoutParams(params);
    }

    /** The key of the current user's shelf cache (ShelfCacheManager). */
    public static String getShelfCacheKey() {
        // The key changes with the user, so for uid "abc" it is "key_shelf_cache_data_abc", and
        // users do not share a cache.
        return "key_shelf_cache_data_" + novel.core.app.config.AppConfig.getUid();
    }
}
