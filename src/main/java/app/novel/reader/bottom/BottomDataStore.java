/*
 * Keeps one shared list of bar tasks, fills it through a loader on the executor, and schedules
 * each task on a main-looper handler to fire at its end time; reset drops every scheduled task at
 * once.
 */
package app.novel.reader.bottom;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import novel.reader.platform.thread.pool.TaskExecutor;

/**
 * The bottom bar's tasks of the open book (its reader data's "readerBottom"), read once a
 * reading; each task shows in the bar when its time comes.
 */
public class BottomDataStore {
    public static final AtomicBoolean loaded = new AtomicBoolean();
    public static final BottomDataStore instance = new BottomDataStore();
    final List<BottomItem> items = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper());

    public static List<BottomItem> getItems(BottomDataStore store) {
        return store.items;
    }

    /** Reads the tasks on the worker thread (again after reset). */
    public void load(JSONArray tasks) {
        TaskExecutor.execute(new BottomDataLoader(this, tasks), "reader_bottom");
    }

    /** A new reading: the tasks are to be read again, and those pending are dropped. */
    public void reset() {
        // Clearing the flag and all handler callbacks together keeps tasks posted for the old
        // reading from firing in the new one.
        loaded.set(false);
        handler.removeCallbacksAndMessages(null);
    }

    public void notifyDataReady() {
        // Iterates a copy so changes to items during the loop can't break it; the delay is endTime
        // minus now, floored at 0, e.g. an endTime 3000 ms ahead fires in 3 s and one already past
        // fires at once.
        for (BottomItem item : new ArrayList<>(items)) {
            handler.postDelayed(new BottomHandleTask(this, item), Math.max(0, item.endTime - System.currentTimeMillis()));
        }
    }
}
