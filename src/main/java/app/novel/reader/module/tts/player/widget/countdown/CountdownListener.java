/*
 * Connects a CountdownTimerHelper to a CountdownView. Each tick updates the view's text, and at
 * the end the view is marked as not running and then restored.
 */
package app.novel.reader.module.tts.player.widget.countdown;

import com.baidu.searchbox.novel.reader.tts.widget.countdown.CountdownView;

/** The timer menu follows the countdown: the chosen item shows the time left, and at the end the timer is off. */
public class CountdownListener implements CountdownCallback {
    public final CountdownView view;

    public CountdownListener(CountdownView view) {
        this.view = view;
    }

    @Override
    public void onTick(String text, long millisLeft) {
        // The view gets only the formatted text, with 0 and false in place of the time left.
        view.updateCountdown(text, 0L, false);
    }

    @Override
    public void onFinish() {
        CountdownView.setRunning(view, false);
        view.restore();
    }
}
