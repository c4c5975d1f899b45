/*
 * CountdownTimerHelper calls this with the formatted time on each tick, then once at the end.
 */
package app.novel.reader.module.tts.player.widget.countdown;

/** Hears a sleep timer's countdown: the time left each second, and its end. */
public interface CountdownCallback {
    void onTick(String text, long millisLeft);

    void onFinish();
}
