/*
 * Animation listener that keeps the activity's loading view invisible from the start of the
 * animation and, at its end, also clears the animation from it.
 */
package app.reader.task2;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;

public class LoadingAnimListener implements Animation.AnimationListener {

    public final LiteReaderActivity activity;

    public LoadingAnimListener(LiteReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        LiteReaderActivity.getLoadingView(activity).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LiteReaderActivity.getLoadingView(activity).setVisibility(View.INVISIBLE);
        // Clearing detaches the finished animation so it does not stay attached to the view.
        LiteReaderActivity.getLoadingView(activity).clearAnimation();
    }

}
