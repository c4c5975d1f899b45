/*
 * Click listener for the pay container's close button, built around the container it removes.
 */
package app.novel.reader.module.tts.player.widget.pay;

import android.view.View;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayContainerView;

import novel.sdk.core.util.CollectionUtils;

/** The pay view's close: it leaves the screen, and its listener hears it. */
public class CloseClickListener implements View.OnClickListener {
    public final PayContainerView view;

    public CloseClickListener(PayContainerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The container is removed first, so its own listener runs with the view already off
        // screen. That listener gets the clicked view, not the container.
        CollectionUtils.removeFromParent(view);
        if (PayContainerView.getClickListener(view) != null) {
            PayContainerView.getClickListener(view).onClick(v);
        }
    }
}
