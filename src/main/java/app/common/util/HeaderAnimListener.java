/*
 * Marks the menu busy while a header slide-in runs and, at its end, records the header as shown
 * and clears busy. Subclasses keep this start and replace the end for the footer and hide cases.
 */
package app.common.util;

import android.view.animation.Animation;

import com.baidu.searchbox.reader.view.BMenuView;

/** The menu's header has slid in: it is shown. */
public class HeaderAnimListener implements Animation.AnimationListener {
    public final BMenuView menu;

    public HeaderAnimListener(BMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        BMenuView.setBusy(menu, true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BMenuView.setHeaderState(menu, BMenuView.VisibilityState.Show);
        BMenuView.setBusy(menu, false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
