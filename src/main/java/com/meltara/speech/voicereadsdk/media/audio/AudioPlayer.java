/*
 * Wraps one MediaPlayer per clip. play releases the previous player, builds a new one and prepares
 * it asynchronously. It tells the listener when playback starts and when it ends or fails. release
 * marks the player as released and drops the listener, so the host gets no more callbacks.
 */
package com.meltara.speech.voicereadsdk.media.audio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/** Plays one audio clip at a time from its URL, over the system's MediaPlayer. */
public class AudioPlayer {

    /**
     * Null between clips; stop releases it and clears the reference, so stop can be called any
     * number of times.
     */
    public MediaPlayer mediaPlayer;
    public IAudioListener audioListener;
    /**
     * Completions since the last play, which resets it to 0.
     */
    public int loop;
    /**
     * Set only by release; VoiceScheduler reads it to skip steps queued for this player.
     */
    public boolean released;

    public void setAudioListener(IAudioListener listener) {
        this.audioListener = listener;
    }

    public void play(String url) {
        stop();
        loop = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        // Playback starts only after preparation finishes, and playReady fires right after start.
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            if (audioListener != null) {
                audioListener.playReady();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            loop++;
            if (audioListener != null) {
                audioListener.playEnd(loop);
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener. A failure reports playEnd(0), which differs from a completion count
        // of 1 or more.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (audioListener != null) {
                audioListener.playEnd(0);
            }
            return true;
        });
        // A data source that throws here is reported the same way as a playback error.
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (audioListener != null) {
                audioListener.playEnd(0);
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void release() {
        released = true;
        // Cleared first; every callback checks for null, so any later one reaches no one.
        audioListener = null;
        stop();
    }
}
