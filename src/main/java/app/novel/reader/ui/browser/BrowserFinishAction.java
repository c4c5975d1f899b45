/*
 * Runnable that runs the finish action it was given, unchanged. finish must not be null, or run
 * throws.
 */
package app.novel.reader.ui.browser;

/** The light browser let go of its page: the screen may now close. */
public class BrowserFinishAction implements Runnable {
    public final BrowserPresenter presenter;
    public final Runnable finish;

    public BrowserFinishAction(BrowserPresenter presenter, Runnable finish) {
        this.presenter = presenter;
        this.finish = finish;
    }

    @Override
    public void run() {
        finish.run();
    }
}
