/*
 * A shared switch, on by default, with at most one view bound to show its state. bindView copies
 * the state into the view's selected flag at binding time, and release drops the view.
 */
package app.reader.ad.support;

/**
 * Switch of the reader's own ad page; turned off while the host's inside ad is attached.
 */
public class AdSwitch {
    private static final AdSwitch INSTANCE = new AdSwitch();
    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    public volatile boolean enabled = true;

    public static AdSwitch getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The view that shows the switch (the reader's more button): selected while it is off. */
    public android.view.View boundView;

    public void bindView(android.view.View view) {
        boundView = view;
        if (view != null) {
            // A null view is accepted: it is stored but nothing is shown.
            view.setSelected(!enabled);
        }
    }

    public void release() {
        boundView = null;
    }
}
