/*
 * Runs a callback with a given value on a TaskExecutor thread named "novel_async_task", without
 * waiting for it.
 */
package novel.base.core.common.util.task.exec;

import app.reader.async.ValueCallback;
import novel.reader.platform.thread.pool.TaskExecutor;

/**
 * Hands a value to a callback on the task thread.
 */
public class AsyncTaskRunner {
    public static void execute(final ValueCallback callback, final Object value) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // This runs off the calling thread, so the callback must post back to the main
                // thread before touching views.
                callback.onResult(value);
            }
        }, "novel_async_task");
    }
}
