/*
 * Ends a header slide-out: the header view, when present, becomes invisible, its state becomes
 * Hide and busy is cleared. The lock is left alone, because the footer's end handler clears it.
 */
package app.common.util;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.reader.view.BMenuView;

/** The menu's header has slid out: it is hidden. */
public class InternalHideListener extends HeaderAnimListener {
    public InternalHideListener(BMenuView menu) {
        super(menu);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (BMenuView.getHeaderView(menu) != null) {
            BMenuView.getHeaderView(menu).setVisibility(View.INVISIBLE);
        }
        BMenuView.setHeaderState(menu, BMenuView.VisibilityState.Hide);
        BMenuView.setBusy(menu, false);
    }
}
