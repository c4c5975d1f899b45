/*
 * Runs exactly as ShowBottomLoadingTask does; only the class differs.
 */
package app.reader.task2;

/** The bottom loading row turns to its error. */
public class ShowBottomErrorTask extends ShowBottomLoadingTask {
    public ShowBottomErrorTask(LiteReaderRcvAdapter adapter) {
        super(adapter);
    }
}
