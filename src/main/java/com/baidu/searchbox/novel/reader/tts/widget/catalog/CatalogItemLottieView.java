/*
 * Lottie view used as the playing indicator in catalog rows: starting is posted through
 * LottieStartRunnable to run 50 ms later, while stopping cancels at once and returns to the first
 * frame.
 */
package com.baidu.searchbox.novel.reader.tts.widget.catalog;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import app.novel.core.model.anim.PlayingAnimView;
import app.novel.core.reader.tts.player.menu.catalog.LottieStartRunnable;

public class CatalogItemLottieView extends LottieAnimationView implements PlayingAnimView {

    public CatalogItemLottieView(Context context) {
        super(context);
    }

    public CatalogItemLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatalogItemLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 延迟启动动画
    @Override
    public void startPlayingAnim(int mode) {
        // The mode is passed on to the runnable, which runs on this view's handler after 50 ms.
        postDelayed(new LottieStartRunnable(this, mode), 50);
    }

    @Override
    public void stopPlayingAnim(int mode) {
        // After cancelling, progress is reset to 0 only if nothing is animating, then any Android
        // view Animation is also cleared.
        cancelAnimation();
        if (!isAnimating()) {
            setProgress(0.0f);
        }
        clearAnimation();
    }
}
