/*
 * Loads the day or night asset for a catalogue row's animation and plays it.
 */
package app.novel.core.reader.tts.player.menu.catalog;

import com.airbnb.lottie.LottieDrawable;
import com.baidu.searchbox.novel.reader.tts.widget.catalog.CatalogItemLottieView;

/** Starts the playing animation of the chapter read: mode 1 the night one, else the day one. */
public class LottieStartRunnable implements Runnable {
    public final CatalogItemLottieView view;
    public final int mode;

    public LottieStartRunnable(CatalogItemLottieView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        view.setAnimation(mode == 1 ? "lottie/voice/playing_night.json" : "lottie/voice/playing.json");
        // Set before playAnimation, so the animation loops until stopped instead of running once.
        view.setRepeatCount(LottieDrawable.INFINITE);
        view.playAnimation();
    }
}
