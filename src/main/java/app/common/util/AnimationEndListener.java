/*
 * Hides the menu's floating container when a slide-out animation ends.
 */
package app.common.util;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.reader.view.MainMenuView;

/** The menu's floating panel slid out: it is gone. */
public class AnimationEndListener extends AnimationStartListener {
    public AnimationEndListener(MainMenuView menu) {
        super(menu);
    }

    /**
     * Overridden as empty so the inherited start handler does not make the container visible again
     * while it slides out.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The container can be null, and then nothing is hidden.
        if (MainMenuView.getMenuContainer(menu) != null) {
            MainMenuView.getMenuContainer(menu).setVisibility(View.GONE);
        }
    }
}
