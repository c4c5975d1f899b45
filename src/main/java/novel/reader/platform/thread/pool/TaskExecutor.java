/*
 * A single worker thread takes tasks from one queue, so tasks never overlap and run first in,
 * first out.
 */
package novel.reader.platform.thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work one task at a time, in the order it was handed in.
 */
public class TaskExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(final Runnable task, final String name) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The one worker thread is renamed for each task and keeps the last task's name
                // after that task ends.
                Thread.currentThread().setName(name);
                task.run();
            }
        });
    }
}
