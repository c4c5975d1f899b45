/*
 * An animator listener that finishes the player activity when the panel animation ends.
 */
package novelsdk.core.lib.reader.ui.voice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.baidu.searchbox.novel.view.activity.NovelVoicePlayerActivity;

/** The player's panel has slid out: the screen closes. */
public class PanelAnimatorListener extends AnimatorListenerAdapter {
    public final NovelVoicePlayerActivity activity;

    public PanelAnimatorListener(NovelVoicePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An animator also calls onAnimationEnd after a cancel, so a cancelled panel animation
        // still closes the screen.
        activity.finish();
    }
}
