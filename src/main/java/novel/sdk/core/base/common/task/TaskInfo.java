/*
 * A plain holder of strings, all null until assigned; it does no parsing or checking.
 */
package novel.sdk.core.base.common.task;

/**
 * A task of the new-user guide (read or listen): its texts, day and night pictures, and the
 * scheme its first button opens (actionJson).
 */
public class TaskInfo {
    public String taskType;
    public String title;
    public String bonus;
    public String imageUrl;
    public String nightImageUrl;
    public String nextText;
    public String leftButtonText;
    public String rightButtonText;
    public String actionJson;
}
