/*
 * Ends a footer slide-out: the footer, when present, becomes invisible, its state becomes Hide,
 * and busy and locked are cleared before the menu is told it closed.
 */
package app.common.util;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.reader.view.BMenuView;

/** The menu's footer has slid out: it is hidden and the menu is closed. */
public class FooterHideListener extends HeaderAnimListener {
    public FooterHideListener(BMenuView menu) {
        super(menu);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (BMenuView.getFooterView(menu) != null) {
            BMenuView.getFooterView(menu).setVisibility(View.INVISIBLE);
        }
        BMenuView.setFooterState(menu, BMenuView.VisibilityState.Hide);
        BMenuView.setBusy(menu, false);
        BMenuView.setLocked(menu, false);
        // Called last, so whatever reacts to the close sees the menu already hidden and unlocked.
        menu.onMenuClose();
    }
}
