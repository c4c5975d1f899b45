/*
 * Swaps which of the bar's two texts is visible once a fade animation ends.
 */
package app.novel.reader.bottom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

/** The bar's texts swapped: the one faded out is gone, the one faded in shows. */
public class ColorAnimatorListener extends AnimatorListenerAdapter {
    public final NovelBottomBar bar;
    public final TextView from;
    public final TextView to;

    public ColorAnimatorListener(NovelBottomBar bar, TextView from, TextView to) {
        this.bar = bar;
        this.from = from;
        this.to = to;
    }

    /**
     * An Animator calls onAnimationEnd after a cancel too, so the swap also happens when the fade
     * is cut short.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        from.setVisibility(View.GONE);
        to.setVisibility(View.VISIBLE);
    }
}
