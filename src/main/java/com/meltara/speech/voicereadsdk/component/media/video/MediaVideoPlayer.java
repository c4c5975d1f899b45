/*
 * Drives one MediaPlayer at a time over a list of stream URLs: open builds a player for the
 * current index and prepares it asynchronously, and every end, error or source change goes through
 * close, so the next open starts fresh. playWhenReady carries play or pause across the prepare,
 * and the Surface is attached whichever of player and texture appears first.
 */
package com.meltara.speech.voicereadsdk.component.media.video;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;

import java.util.ArrayList;
import java.util.List;

/** IVideoPlayer over Android's MediaPlayer, showing the picture on a TextureView. */
class MediaVideoPlayer implements IVideoPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener {

    private final List<String> urls = new ArrayList<>();
    private int index;
    private MediaPlayer player;
    /**
     * True only from onPrepared until the next close, so player calls are guarded by it.
     */
    private boolean prepared;
    /**
     * Remembers play or pause across the asynchronous prepare, and decides whether
     * seekToDefaultPosition reopens.
     */
    private boolean playWhenReady;
    private Surface surface;
    private AspectRatioFrameLayout ratioFrame;
    private IVideoListener listener;

    @Override
    public void setVideoTextureView(TextureView textureView) {
        textureView.setSurfaceTextureListener(this);
        // A texture that already exists raises no available callback, so it is handed over here by
        // hand.
        if (textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    @Override
    public void attachRatioFrameLayout(AspectRatioFrameLayout frameLayout) {
        ratioFrame = frameLayout;
    }

    @Override
    public void setAudioListener(IVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMediaUrl(String url) {
        close();
        urls.clear();
        urls.add(url);
        index = 0;
    }

    @Override
    public void addMediaUrl(String url) {
        urls.add(url);
    }

    @Override
    public void play() {
        playWhenReady = true;
        if (prepared) {
            player.start();
        } else {
            open();
        }
    }

    @Override
    public void prepare() {
        open();
    }

    @Override
    public void pause() {
        playWhenReady = false;
        if (prepared) {
            player.pause();
        }
    }

    @Override
    public void restart() {
        // After an end the player is already closed, so play opens the same URL again from its
        // start.
        play();
    }

    @Override
    public void release() {
        playWhenReady = false;
        close();
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekToDefaultPosition(int index) {
        // Opens the new index only if playback was wanted; otherwise the next play or prepare
        // opens it.
        close();
        this.index = index;
        if (playWhenReady) {
            open();
        }
    }

    private void open() {
        // A live player means one is already opening or open; an index past the list's end returns
        // quietly, with no callback to the listener.
        if (player != null || index >= urls.size()) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        if (surface != null) {
            player.setSurface(surface);
        }
        if (listener != null) {
            listener.onPlayBuffering();
        }
        try {
            player.setDataSource(urls.get(index));
            player.prepareAsync();
        } catch (Exception e) {
            // setDataSource or prepareAsync threw; the failure is reported as code 2000 after
            // closing.
            end(2000);
        }
    }

    private void close() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void end(int error) {
        // Closes before notifying, so the listener may call play or seekToDefaultPosition from
        // inside playEnd and get a fresh player.
        close();
        if (listener != null) {
            listener.playEnd(error);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playWhenReady) {
            mp.start();
        }
        if (listener != null) {
            listener.playReady();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Maps extra, not what: MEDIA_ERROR_IO gives 2001, MEDIA_ERROR_TIMED_OUT gives 2002,
        // anything else 1000.
        end(extra == MediaPlayer.MEDIA_ERROR_IO ? 2001 : extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? 2002 : 1000);
        // Returning true tells MediaPlayer the error is handled, so onCompletion does not also
        // fire and end a second time.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        end(0);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            listener.onPlayBuffering();
        } else if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            listener.playReady();
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (ratioFrame != null && width > 0 && height > 0) {
            // For a 1280 by 720 video this sets about 1.78; a zero side is skipped, which keeps
            // the division away from zero.
            ratioFrame.setAspectRatio(width / (float) height);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
