/*
 * When the right panel's hide animation ends, makes the right view, if there is one, INVISIBLE so
 * it keeps its layout space, then clears the busy flag.
 */
package app.common.util;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.reader.view.BMenuView;

/** The menu's right panel has left. */
public class RightHideListener extends HeaderAnimListener {
    public RightHideListener(BMenuView menu) {
        super(menu);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (menu.rightView != null) {
            menu.rightView.setVisibility(View.INVISIBLE);
        }
        BMenuView.setBusy(menu, false);
    }
}
