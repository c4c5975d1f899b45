/*
 * Reacts to the icon bounce set started by NovelBottomBar.playBounceAnimation. On start it calls
 * startLooming and swaps normal text for looming text; the bar's animating flag is true only while
 * the set runs.
 */
package app.novel.reader.bottom;

import android.animation.Animator;

public class BottomAnimatorListener implements Animator.AnimatorListener {
    public final NovelBottomBar owner;

    public BottomAnimatorListener(NovelBottomBar owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (NovelBottomBar.getLoomingText(owner) != null) {
            NovelBottomBar.getLoomingText(owner).startLooming();
        }
        NovelBottomBar.animateSwap(owner, true);
        // ShowBottomTask reads this flag and skips icon resets and type-2 shows while it is true.
        NovelBottomBar.setAnimating(owner, true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        NovelBottomBar.setAnimating(owner, false);
        if (NovelBottomBar.getIconSecond(owner) != null) {
            NovelBottomBar.getIconSecond(owner).setAlpha(1f);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
