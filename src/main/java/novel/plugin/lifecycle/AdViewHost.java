/*
 * An immutable pair of a view and its callback, both fixed at construction; neither is checked for
 * null.
 */
package novel.plugin.lifecycle;

import android.view.View;

/**
 * An ad view that hears its screen's lifecycle while it is attached (AdViewRegistry).
 */
public class AdViewHost {
    public final View view;
    public final AdLifecycleCallback callback;

    public AdViewHost(View view, AdLifecycleCallback callback) {
        this.view = view;
        this.callback = callback;
    }
}
