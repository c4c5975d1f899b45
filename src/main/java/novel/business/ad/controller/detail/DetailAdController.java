/*
 * Binds an ad item to its container and remembers the last bound controller in a static field. The
 * static show methods act only on that controller, so showing or hiding follows the most recent
 * bind.
 */
package novel.business.ad.controller.detail;

import android.view.View;
import android.widget.RelativeLayout;

import novel.ad.model.AdItem;

/**
 * Shows the novel-detail ad item of the reward-video entrance in its container; the last one bound is
 * shown or hidden with its screen.
 */
public class DetailAdController {
    /**
     * Only one controller is current. After bind(A) then bind(B), show(false) hides only B's
     * container.
     */
    static DetailAdController current;
    public AdItem item;
    public RelativeLayout container;
    public boolean active;

    public void bind(AdItem item, RelativeLayout container) {
        this.item = item;
        this.container = container;
        current = this;
    }

    public static void show(boolean visible) {
        // This form always marks the controller active.
        show(visible, true);
    }

    /** Shows or hides the bound container; active is false while its screen is paused. */
    public static void show(boolean visible, boolean active) {
        DetailAdController controller = current;
        // With nothing bound, or no container, the call does nothing.
        if (controller != null && controller.container != null) {
            controller.container.setVisibility(visible ? View.VISIBLE : View.GONE);
            controller.active = active;
        }
    }
}
