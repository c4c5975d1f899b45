// Stand-in for the DuoYou task-wall ad SDK (an ad service, not served): a task list request.
package com.duoyou.task.openapi;

public class TaskListParams {
    public String type;
    public int page;
    public int size;
    public String extra;
}
