/*
 * Animation listener for the single chapter's pay view. Like MultiExitAnimListener, it acts only
 * when the animation ends, doing the mirror-image step.
 */
package app.novel.reader.module.tts.player.widget.pay;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayContainerView;

/** The single chapter's view has slid out: it goes, and the back button shows. */
public class SingleExitAnimListener implements Animation.AnimationListener {
    public final PayContainerView view;

    public SingleExitAnimListener(PayContainerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the hidden view takes no space. The back icon shown here
        // is the one MultiExitAnimListener hides again.
        PayContainerView.getSinglePayView(view).setVisibility(View.GONE);
        PayContainerView.getBackIcon(view).setVisibility(View.VISIBLE);
    }
}
