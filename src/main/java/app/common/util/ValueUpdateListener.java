/*
 * Updates the menu's background to a black tint whose alpha follows the animator's value.
 */
package app.common.util;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.baidu.searchbox.reader.view.BMenuView;

/** Dims the page behind the menu as the menu shows (fraction 0 to 1), and back as it hides. */
public class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BMenuView menu;

    public ValueUpdateListener(BMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float, or the cast fails. Alpha is 0x40 (64) times the
        // value, cut to an int: 0.5 gives 32 and 1.0 gives 64, so at its darkest the tint is 64 of
        // 255.
        menu.setBackgroundColor(Color.argb((int) (0x40 * (Float) animation.getAnimatedValue()), 0, 0, 0));
    }
}
