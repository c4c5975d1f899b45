/*
 * Chains steps into one load: each step's result becomes the next step's input. Each step is
 * posted to the main looper or to TaskExecutor, as chosen when it was added. A step runs only
 * after the one before it has returned.
 */
package novel.base.core.app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.reader.action.ActionBase;
import app.reader.action.ActionData;
import novel.reader.platform.thread.pool.TaskExecutor;

/**
 * Runs its steps in the order added, each on the main thread or on the task thread as added;
 * each step gets what the one before returned (the first gets no arguments).
 */
public class BookLoadTask {
    public final String name;
    /** When false, execute runs the steps on the calling thread, whatever each step asked for. */
    public final boolean async;
    /**
     * steps and onMainThread are parallel lists: index i in one belongs to index i in the other,
     * and addCallback keeps them the same length.
     */
    public final List<ActionBase> steps = new ArrayList<>();
    public final List<Boolean> onMainThread = new ArrayList<>();

    public BookLoadTask(String name, boolean async) {
        this.name = name;
        this.async = async;
    }

    /**
     * Returns this, so calls chain, for example new BookLoadTask(n, true).addCallback(false,
     * a).addCallback(true, b).execute().
     */
    public BookLoadTask addCallback(boolean mainThread, ActionBase step) {
        steps.add(step);
        onMainThread.add(mainThread);
        return this;
    }

    public void execute() {
        runFrom(0, new ActionData());
    }

    /**
     * Each run schedules the next index, so the chain ends when index reaches the list size. With
     * an empty list, nothing runs.
     */
    public void runFrom(final int index, final ActionData data) {
        if (index >= steps.size()) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                ActionData result = steps.get(index).perform(data);
                // A null result becomes an empty ActionData, so no step is ever handed null.
                runFrom(index + 1, result != null ? result : new ActionData());
            }
        };
        // When not async, each step calls the next one directly, so the whole chain finishes
        // inside execute.
        if (!async) {
            run.run();
        } else if (onMainThread.get(index)) {
            // With async and steps [worker, main], step 0 runs on TaskExecutor and then posts step
            // 1 to the main looper.
            new Handler(Looper.getMainLooper()).post(run);
        } else {
            TaskExecutor.execute(run, name);
        }
    }
}
