/*
 * Callbacks a player sends while opening and playing; in MediaVideoPlayer, playReady comes again
 * each time a buffering pause ends.
 */
package com.meltara.speech.voicereadsdk.component.media.video;

/** The player's state: waiting for data, ready and playing, or ended (0) or failed (an error code). */
public interface IVideoListener {
    void onPlayBuffering();

    void playReady();

    /** 2001: the stream could not be reached; 2002: it timed out; other codes may be retried. */
    void playEnd(int error);
}
