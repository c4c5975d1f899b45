/*
 * Base of the page jobs: both subclasses set done at the end of execute, and both fields are
 * volatile so other threads see their latest values.
 */
package app.reader.page.widget;

/** A job of the page task thread on one slot of the page cache; done once it has run. */
public abstract class PageTask {
    public volatile boolean done;
    public volatile int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public abstract void execute();
}
