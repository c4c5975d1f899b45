/*
 * Defines the SDK's video player: give it a TextureView, a listener and one or more stream URLs,
 * then prepare or play, and release it when done; progress and failures arrive through the
 * IVideoListener set by setAudioListener.
 */
package com.meltara.speech.voicereadsdk.component.media.video;

import android.view.TextureView;

import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;

/** A video player over a list of streams, one played at a time. */
public interface IVideoPlayer {
    void setVideoTextureView(TextureView textureView);

    /** The frame takes the video's aspect ratio. */
    void attachRatioFrameLayout(AspectRatioFrameLayout frameLayout);

    void setAudioListener(IVideoListener listener);

    /** The list is this one stream. */
    void setMediaUrl(String url);

    /**
     * Appends to the list without touching the current stream, so seekToDefaultPosition can reach
     * it later.
     */
    void addMediaUrl(String url);

    void play();

    /** Opens the current stream without starting it. */
    void prepare();

    void pause();

    /** Plays again after a pause or an end. */
    void restart();

    void release();

    /** Milliseconds played of the current stream. */
    long getCurrentPosition();

    /** Plays the index-th stream of the list from its start. */
    void seekToDefaultPosition(int index);
}
