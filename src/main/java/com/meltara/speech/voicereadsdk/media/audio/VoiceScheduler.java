/*
 * Posts delayed steps on the main thread. Each step checks the player's released flag when it
 * runs, not when it is queued, so a step queued before release is dropped.
 */
package com.meltara.speech.voicereadsdk.media.audio;

import android.os.Handler;
import android.os.Looper;

/** Runs a step of a spoken page after a delay, unless the page's player is released by then. */
public class VoiceScheduler {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public void schedule(AudioPlayer player, long delayMillis, Runnable task) {
        handler.postDelayed(() -> {
            if (!player.released) {
                task.run();
            }
        }, delayMillis);
    }

    public void cancel() {
        // A null token removes every pending step on this handler, whatever player it was for.
        handler.removeCallbacksAndMessages(null);
    }
}
