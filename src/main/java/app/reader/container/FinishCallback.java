/*
 * A Runnable bound to one activity; running it calls ReaderContainerActivity.callSuperFinish on
 * that activity.
 */
package app.reader.container;

/** Closes the light browser's screen once its page has let go. */
public class FinishCallback implements Runnable {
    public final ReaderContainerActivity activity;

    public FinishCallback(ReaderContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ReaderContainerActivity.callSuperFinish(activity);
    }
}
