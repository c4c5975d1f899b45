/*
 * Keeps a toast going for a set time using two Timer threads. start schedules ToastRepeatTask
 * every 3500 ms from time zero, and ToastDelayTask once after durationMs. showToast and hideToast
 * post the show and cancel tasks through ActivityHolder. cancel hides the toast and stops both
 * timers, and exceptions are logged rather than thrown.
 */
package app.novel.reader.bottom;

import android.widget.Toast;

import java.util.Timer;

import novel.bookshelf.reward.ActivityHolder;
import app.novel.sdk.reader.view.NovelLog;

public class ToastTimers {
    public int durationMs;
    public Toast toast;
    public Timer repeatTimer;
    public Timer delayTimer;

    public ToastTimers(Toast toast, int duration){
        this.toast = toast;
        this.durationMs = duration;
    }

    public void cancel() {
        try {
            hideToast(toast);
            // The null checks let cancel run before start without failing.
            if (repeatTimer != null) {
                repeatTimer.cancel();
            }
            if (delayTimer != null) {
                delayTimer.cancel();
            }
        } catch (Exception e) {
            NovelLog.error(e.toString());
        }
    }

    public void hideToast(Toast toast) {
        ActivityHolder.post(new ToastCancelTask(this,toast));
    }

    public void start() {
        try {
            repeatTimer = new Timer();
            repeatTimer.schedule(new ToastRepeatTask(this), 0, 3500);
            delayTimer = new Timer();
            delayTimer.schedule(new ToastDelayTask(this), (long) durationMs);
        } catch (Exception e) {
            NovelLog.error(e.toString());
        }
    }

    public void showToast(Toast toast) {
        ActivityHolder.post(new ToastShowTask(this,toast));
    }
}
