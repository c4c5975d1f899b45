/*
 * When the right panel's show animation ends, clears the menu's busy flag first and then calls
 * onMenuOpen on the menu held by HeaderAnimListener.
 */
package app.common.util;

import android.view.animation.Animation;

import com.baidu.searchbox.reader.view.BMenuView;

/** The menu's right panel has slid in. */
public class RightAnimListener extends HeaderAnimListener {
    public RightAnimListener(BMenuView menu) {
        super(menu);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BMenuView.setBusy(menu, false);
        menu.onMenuOpen();
    }
}
