/*
 * Mutable data of one bar task; endTime is an absolute time in milliseconds, since the store
 * subtracts the current clock from it to get a delay.
 */
package app.novel.reader.bottom;

/** One task of the bottom bar's data: its id, when it shows, its icon, text and colours. */
public class BottomItem {
    public final BottomDataStore store;
    public String taskId;
    public long endTime;
    public String icon;
    public String text;
    public String color;
    public String colorNight;

    public BottomItem(BottomDataStore store, String taskId) {
        this.store = store;
        this.taskId = taskId;
    }
}
