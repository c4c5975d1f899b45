/*
 * Callbacks from AudioPlayer: playReady once playback starts, playEnd with the completion count,
 * or 0.
 */
package com.meltara.speech.voicereadsdk.media.audio;

/** Hears an audio clip: ready to play, and its end (loop: the times it has played through, 0 when it failed). */
public interface IAudioListener {
    void playEnd(int loop);

    void playReady();
}
