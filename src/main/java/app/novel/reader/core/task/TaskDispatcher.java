/*
 * A singleton: runSync runs the task on the calling thread, so its exceptions reach the caller;
 * runAsync hands it to the executor under the name "novel_task".
 */
package app.novel.reader.core.task;

import novel.reader.platform.thread.pool.TaskExecutor;

/** Runs the SDK's tasks: at once on this thread, or on the SDK's worker thread. */
public class TaskDispatcher {
    public static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public void runSync(Runnable task) {
        task.run();
    }

    public void runAsync(Runnable task) {
        TaskExecutor.execute(task, "novel_task");
    }
}
