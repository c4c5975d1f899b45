/*
 * Makes the menu's floating container visible as soon as its slide-in animation starts, so it can
 * be seen during the slide; end and repeat do nothing. AnimationEndListener reuses the menu field
 * and turns the start handling off.
 */
package app.common.util;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.reader.view.MainMenuView;

/** The menu's floating panel slides in: it shows from the start. */
public class AnimationStartListener implements Animation.AnimationListener {
    public final MainMenuView menu;

    public AnimationStartListener(MainMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (MainMenuView.getMenuContainer(menu) != null) {
            MainMenuView.getMenuContainer(menu).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
