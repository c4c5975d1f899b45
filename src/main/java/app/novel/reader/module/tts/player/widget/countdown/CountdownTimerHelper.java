/*
 * A CountDownTimer with one-second ticks that keeps CountdownState in step. Each tick stores and
 * shows the time left. The end clears the state, pauses playback if it is running, and only then
 * tells the callback.
 */
package app.novel.reader.module.tts.player.widget.countdown;

import android.os.CountDownTimer;

import app.novel.sdk.reader.tts.player.PlayerController;
import app.novel.sdk.reader.tts.player.PlayerManager;

/** A sleep timer's countdown: each second shows the time left; at its end the playing pauses and the timer is off. */
public class CountdownTimerHelper extends CountDownTimer {
    public CountdownCallback callback;

    public CountdownTimerHelper(long millis) {
        super(millis, 1000);
    }

    @Override
    public void onTick(long millisLeft) {
        // Rounds up to whole seconds, so 59001 ms left gives 60 and 1 ms gives 1.
        String text = PlayerController.formatTime((int) ((millisLeft + 999) / 1000));
        CountdownState.countdownText = text;
        CountdownState.saveLabel(text);
        if (callback != null) {
            callback.onTick(text, millisLeft);
        }
    }

    @Override
    public void onFinish() {
        CountdownState.index = 0;
        CountdownState.countdownText = "";
        CountdownState.saveLabel("");
        // With the shared reference gone, getTimer returns null and createTimer has nothing left
        // to cancel.
        CountdownState.timer = null;
        if (PlayerManager.getPlayer().isPlaying()) {
            PlayerManager.getPlayer().pause();
        }
        if (callback != null) {
            callback.onFinish();
        }
    }
}
