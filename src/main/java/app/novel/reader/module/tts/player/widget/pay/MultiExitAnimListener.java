/*
 * Animation listener for the batch pay view's exit. Only the end is handled, so both views stay as
 * they are while the slide runs.
 */
package app.novel.reader.module.tts.player.widget.pay;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.novel.reader.tts.widget.pay.PayContainerView;

/** The batch view has slid out: it goes, and so does the back button. */
public class MultiExitAnimListener implements Animation.AnimationListener {
    public final PayContainerView view;

    public MultiExitAnimListener(PayContainerView view) {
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
        // Set to GONE after the slide, because a view animation alone leaves the view in its
        // layout. The back icon is hidden together with the batch view.
        PayContainerView.getMultiPayView(view).setVisibility(View.GONE);
        PayContainerView.getBackIcon(view).setVisibility(View.GONE);
    }
}
