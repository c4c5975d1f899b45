/*
 * Holds an action and a task id, and reports them as a "novel", "click", "reader_task" event only
 * when execute() is called; building the object reports nothing.
 */
package app.novel.sdk.reader.view.stat;

import novel.bookshelf.reward.ActivityHolder;

/** Reports a tap on a reader task (by its id). */
public class ClickStatTask {
    public final String action;
    public final String taskId;

    public ClickStatTask(String action, String taskId) {
        this.action = action;
        this.taskId = taskId;
    }

    public void execute() {
        ActivityHolder.reportEvent("novel", "click", "reader_task", action, taskId);
    }
}
