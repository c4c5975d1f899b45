/*
 * Ends a footer slide-in: it marks the footer shown and clears busy and locked together, so the
 * menu accepts taps again; the start still sets busy through HeaderAnimListener.
 */
package app.common.util;

import android.view.animation.Animation;

import com.baidu.searchbox.reader.view.BMenuView;

/** The menu's footer has slid in: it is shown and the menu takes taps. */
public class FooterAnimListener extends HeaderAnimListener {
    public FooterAnimListener(BMenuView menu) {
        super(menu);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BMenuView.setFooterState(menu, BMenuView.VisibilityState.Show);
        BMenuView.setBusy(menu, false);
        BMenuView.setLocked(menu, false);
    }
}
