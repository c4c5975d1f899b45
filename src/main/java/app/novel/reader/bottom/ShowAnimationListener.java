/*
 * Listens to a view animation and hides the bar's first icon when it ends; start and repeat do
 * nothing.
 */
package app.novel.reader.bottom;

import android.view.View;
import android.view.animation.Animation;

/** The first icon has faded out: it is gone. */
public class ShowAnimationListener implements Animation.AnimationListener {
    public final NovelBottomBar bar;

    public ShowAnimationListener(NovelBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The icon is fetched again at the end, and hiding is skipped when the getter returns
        // null.
        if (NovelBottomBar.getIconFirst(bar) != null) {
            NovelBottomBar.getIconFirst(bar).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
