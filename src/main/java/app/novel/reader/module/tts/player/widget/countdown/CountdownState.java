/*
 * Keeps the sleep timer's state in static fields that the timer menu and CountdownTimerHelper
 * share: the chosen item, the last formatted time, the player's label and the one live timer.
 * createTimer swaps the timer, and saveLabel pushes text to the player's view.
 * CountdownTimerHelper writes all of these as it ticks and when it ends.
 */
package app.novel.reader.module.tts.player.widget.countdown;

import android.os.CountDownTimer;
import android.text.TextUtils;

import app.novel.sdk.reader.tts.player.PlayerController;
import novelsdk.core.lib.reader.tts.player.view.PlayerView;

/**
 * The player's sleep timer: the item chosen (0 none, 1 the chapter's end, then the times), the
 * countdown running, the time it has left, and the player's timer text.
 */
public class CountdownState {
    public static final String DEFAULT_LABEL = "定时";
    public static int index;
    public static String countdownText = "";
    public static String displayText = "";
    public static CountdownTimerHelper timer;

    public static CountDownTimer getTimer() {
        return timer;
    }

    /** A new countdown of that many milliseconds, in place of the one running; 0 gives the one running, if any. */
    public static CountdownTimerHelper createTimer(long millis) {
        if (millis <= 0) {
            return timer;
        }
        if (timer != null) {
            // The old countdown is cancelled so it cannot tick or finish over the new one's state.
            // The new timer is returned unstarted, so the caller must start it.
            timer.cancel();
        }
        timer = new CountdownTimerHelper(millis);
        return timer;
    }

    public static String getTimeText() {
        return countdownText;
    }

    /** The player's timer text; empty shows the timer's name. */
    public static void saveLabel(String label) {
        displayText = label;
        PlayerView view = PlayerController.getInstance().playerView;
        if (view != null) {
            // An empty label shows DEFAULT_LABEL on the player, while displayText keeps the empty
            // value.
            view.setTimerText(TextUtils.isEmpty(label) ? DEFAULT_LABEL : label);
        }
    }
}
